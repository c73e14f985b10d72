package com.valnoto.wanban.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.TestHost;
import com.valnoto.wanban.WanBanApplication;
import com.valnoto.wanban.activity.AboutActivity;
import com.valnoto.wanban.activity.FeedbackActivity;
import com.valnoto.wanban.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest
{
    private String phone;

    /** Job 15: feedback typed on its screen reaches the server, and the reply closes the screen. */
    @Test
    public void sendsFeedback() throws Exception
    {
        MainActivity main = openMoreTab();
        main.findViewById(R.id.feedback).performClick();
        FeedbackActivity feedback = TestHost.next(FeedbackActivity.class);
        ((Spinner) feedback.findViewById(R.id.type)).setSelection(1);
        ((TextView) feedback.findViewById(R.id.feedback)).setText("crashes on start");
        feedback.findViewById(R.id.submit).performClick();
        TestHost.waitFor("the reply to close the screen", feedback::isFinishing);
        assertTrue(serverFeedback().contains(phone + " [1] crashes on start"));
    }

    /** Job 15: about shows the version, check for update offers the update page, exit closes the app. */
    @Test
    public void aboutUpdateAndExit() throws Exception
    {
        MainActivity main = openMoreTab();
        main.findViewById(R.id.about).performClick();
        assertEquals("1.0", ((TextView) TestHost.next(AboutActivity.class).findViewById(R.id.version)).getText().toString());

        main.findViewById(R.id.update).performClick();
        assertEquals("已经是最新版本！", hintOf(waitForDialog(null)));

        // An older installed version is offered the update; confirming opens the update page.
        WanBanApplication.versionName = "0.9";
        Dialog current = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.update).performClick();
        Dialog offer = waitForDialog(current);
        assertTrue(hintOf(offer).contains("1.0"));
        offer.findViewById(R.id.leftBtn).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1:8090/updateVersion", page.getDataString());

        main.findViewById(R.id.exit).performClick();
        assertTrue(main.isFinishing());
        assertFalse(WanBanApplication.isForeground());
    }

    private MainActivity openMoreTab() throws Exception
    {
        phone = TestHost.register("Tester", "secret");
        TestHost.loginAs(phone, "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tabIdx", 4)).setup().get();
        TestHost.waitFor("the More tab", () -> main.findViewById(R.id.exit) != null);
        return main;
    }

    private static Dialog waitForDialog(Dialog before)
    {
        TestHost.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String hintOf(Dialog dialog)
    {
        return ((TextView) dialog.findViewById(R.id.hint)).getText().toString();
    }

    /** What the server stand-in has recorded as feedback. */
    @SuppressWarnings("unchecked")
    private static List<String> serverFeedback() throws Exception
    {
        Field host = TestHost.class.getDeclaredField("server");
        host.setAccessible(true);
        Object server = host.get(null);
        Field list = server.getClass().getDeclaredField("feedback");
        list.setAccessible(true);
        synchronized (server)
        {
            return new ArrayList<String>((List<String>) list.get(server));
        }
    }
}
