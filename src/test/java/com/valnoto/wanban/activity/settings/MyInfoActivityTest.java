/*
 * Checks that the account's name, sex, signature and photo, once changed on the my info screen,
 * come back when the screen is opened again. The main screen is opened on the More tab, whose
 * account row starts MyInfoActivity, and the test reaches the screen's fields directly. The photo
 * is picked from the gallery entry of a list dialog, and the picker's result is fed back by hand
 * with a bitmap. After the submit toast, a second visit must show every value sent.
 */
package com.valnoto.wanban.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ListView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.TestHost;
import com.valnoto.wanban.activity.MainActivity;
import com.valnoto.wanban.common.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest
{
    /** Job 14: the More tab's account opens my info; name, sex, signature and photo sent are shown next time. */
    @Test
    public void updatesNameSexSignatureAndPhoto() throws Exception
    {
        String phone = TestHost.register("Old", "secret");
        TestHost.loginAs(phone, "secret");
        // tabIdx 4 opens the main screen on the More tab, which holds the account row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tabIdx", 4)).setup().get();

        MyInfoActivity info = openMyInfo(main);
        // The fields start from the logged-in account's record: its registered name, its phone and
        // sex position 0.
        assertEquals("Old", info.nameEdit.getText().toString());
        assertEquals(phone, info.phoneText.getText().toString());
        assertEquals(0, info.sexSpinner.getSelectedItemPosition());

        info.nameEdit.setText("New");
        info.signatureEdit.setText("hello");
        info.sexSpinner.setSelection(1);
        // The photo: pick from the gallery (second item), which answers with a Bitmap in "data".
        info.photoView.performClick();
        // Clicking the photo shows a list dialog; item 1 is the gallery, which the screen starts
        // for a result.
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        shadowOf(items).performItemClick(1);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // A 96x96 red bitmap returned under "data" with RESULT_OK is what the screen turns into
        // photoData.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        assertNotNull(info.photoData);

        info.submitButton.performClick();
        // The success toast is the sign that the server has the changes, so reopening before it
        // could show the old values.
        TestHost.waitFor("submit reply", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        MyInfoActivity again = openMyInfo(main);
        User user = (User) again.getIntent().getSerializableExtra("user");
        assertEquals("New", again.nameEdit.getText().toString());
        assertEquals("hello", again.signatureEdit.getText().toString());
        assertEquals(1, again.sexSpinner.getSelectedItemPosition());
        // The reopened screen gets the user in its "user" extra, and that user's photo must equal
        // the data just sent.
        assertEquals(info.photoData, user.getPhoto());
    }

    private static MyInfoActivity openMyInfo(MainActivity main)
    {
        // The More tab's view may not be built yet, so the account row is waited for before it is
        // clicked.
        TestHost.waitFor("the More tab", () -> main.findViewById(R.id.account) != null);
        main.findViewById(R.id.account).performClick();
        return TestHost.next(MyInfoActivity.class);
    }
}
