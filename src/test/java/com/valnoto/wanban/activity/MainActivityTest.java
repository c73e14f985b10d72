/*
 * Drives the main screen under Robolectric the way the login screen reaches it, with a login reply
 * parsed from JSON and passed in the "loginResult" extra. The open helper registers and logs in a
 * fresh account and then builds the activity with setup(), so each test begins with the five tab
 * fragments attached and with the dialog that the reply's code brings up already showing. Each
 * test reads that dialog with ShadowDialog.getLatestDialog(), so it must be read before anything
 * else opens a dialog. In the tests below, code 2 shows a notice, code 1 an upgrade prompt and
 * code 3 a questionnaire.
 */
package com.valnoto.wanban.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.R;
import com.valnoto.wanban.TestHost;
import com.valnoto.wanban.bean.login.LoginResult;
import com.valnoto.wanban.common.Contact;
import com.valnoto.wanban.database.DatabaseManager;
import com.valnoto.wanban.service.MessageService;
import com.valnoto.wanban.ui.FriendFragment;
import com.valnoto.wanban.ui.MoreFragment;
import com.valnoto.wanban.ui.MyActivityFragment;
import com.valnoto.wanban.ui.PublishFragment;
import com.valnoto.wanban.ui.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /** Opens the main tabs as the login screen does, with a login reply as the server sends it. */
    private static MainActivity open(String loginReply) throws Exception
    {
        // register returns the new account's phone, which loginAs then uses; each test's reply
        // JSON carries only the fields that test needs.
        String phone = TestHost.register("Main", "secret");
        TestHost.loginAs(phone, "secret");
        LoginResult result = JSON.parseObject(loginReply, LoginResult.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("loginResult", result);
        // setup() runs create, start, resume and visible, so the fragment views, the startup
        // dialog and the service start all exist before the activity is returned.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void tabsContactsServiceNoticeAndBackTwice() throws Exception
    {
        MainActivity main = open("{\"code\":2,\"msg\":\"Notice text\"}");
        Class<?>[] tabs = { MyActivityFragment.class, PublishFragment.class, SearchFragment.class,
            FriendFragment.class, MoreFragment.class };
        // The test relies on the fragment manager listing the fragments in tab order, each with
        // its view already built.
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        assertEquals(5, fragments.size());
        for (int i = 0; i < 5; i++)
        {
            assertEquals(tabs[i], fragments.get(i).getClass());
            assertNotNull(fragments.get(i).getView());
        }

        // Code 2 shows a notice whose hint text is the reply's msg, and its centre button
        // dismisses it.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Notice text", ((TextView) notice.findViewById(R.id.hint)).getText().toString());
        notice.findViewById(R.id.centerBtn).performClick();
        assertFalse(notice.isShowing());

        // Opening the main screen also starts MessageService, which is recorded on the
        // application's shadow.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MessageService.class.getName(), service.getComponent().getClassName());

        final List<Contact> contacts = new ArrayList<Contact>();
        // The contacts are stored asynchronously, so each poll clears the list and reloads it from
        // the database until a row exists; without the clear, rows would pile up across polls.
        TestHost.waitFor("contacts stored", () -> {
            contacts.clear();
            new DatabaseManager(main).loadContacts(contacts);
            return !contacts.isEmpty();
        });
        // The first stored contact is the fixed number that the friends tab treats as the
        // secretary's row.
        assertEquals("800800800", contacts.get(0).getPhone());

        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        RadioGroup tabBar = (RadioGroup) main.findViewById(R.id.tab_rg_menu);
        // The tab bar and the pager stay in step both ways: clicking the fourth radio button moves
        // the pager to page 3, and moving the pager to page 1 checks tab_rb_2.
        tabBar.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(R.id.tab_rb_2, tabBar.getCheckedRadioButtonId());

        // The first back press only warns and leaves the screen open; a second press straight
        // after finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void upgradeDialogOpensUpdatePage() throws Exception
    {
        // Code 1 shows an upgrade dialog whose left button opens the server's update page with
        // ACTION_VIEW.
        MainActivity main = open("{\"code\":1,\"msg\":\"New version\",\"version\":\"2.0\"}");
        Dialog upgrade = ShadowDialog.getLatestDialog();
        upgrade.findViewById(R.id.leftBtn).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8090/updateVersion", view.getDataString());
    }

    @Test
    public void questionnaireAnswerIsSent() throws Exception
    {
        // Option n of "answer" lands on radio button answer(n-1), so "No" (the second option) is
        // on answer1, and the null third option hides answer2.
        open("{\"code\":3,\"msg\":\"Like it?\",\"answer\":{\"first\":\"Yes\",\"second\":\"No\",\"third\":null}}");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RadioButton no = (RadioButton) dialog.findViewById(R.id.answer1);
        assertEquals("No", no.getText().toString());
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.answer2).getVisibility());
        no.performClick();
        // The positive button sends the checked answer; the reply arrives asynchronously, so the
        // test waits for any toast before comparing its text with the success message.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitFor("answer accepted", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("问卷提交成功，感谢您的参与！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void questionnaireKeepsItsOptionsWhenRecreated() throws Exception
    {
        String phone = TestHost.register("Main", "secret");
        TestHost.loginAs(phone, "secret");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("loginResult",
            JSON.parseObject("{\"code\":3,\"msg\":\"Like it?\",\"answer\":{\"first\":\"Yes\",\"second\":\"No\"}}", LoginResult.class));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // As after a rotation: the system recreates the questionnaire's fragment from its saved state.
        MainActivity main = controller.recreate().get();
        // Every dialog fragment found after the recreation must still show the second option on
        // answer1, which proves the options come back from saved state; at least one such fragment
        // must exist.
        int dialogs = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof android.support.v4.app.DialogFragment)
            {
                dialogs++;
                assertEquals("No", ((RadioButton) ((android.support.v4.app.DialogFragment) f).getDialog()
                    .findViewById(R.id.answer1)).getText().toString());
            }
        assertTrue(dialogs > 0);
    }
}
