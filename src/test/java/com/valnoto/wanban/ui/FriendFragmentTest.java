/*
 * Exercises the friends tab of the main screen against the test server: the contact list, the
 * per-contact menu, the online-users tab and the option broadcasts. Accounts, a follow and a task
 * are set up through direct requests before login, and the friend stays logged in on a raw message
 * socket so that it counts as online. The tab fragment is found by the pager's fragment tag, rows
 * are built through the adapter's getView, and menu items are chosen with DetailActivityTest.pick.
 * Each server-side effect is polled with TestHost.waitFor, either on the adapter's data or on a
 * fresh query.
 */
package com.valnoto.wanban.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.R;
import com.valnoto.wanban.TestHost;
import com.valnoto.wanban.activity.DetailActivityTest;
import com.valnoto.wanban.activity.MainActivity;
import com.valnoto.wanban.activity.SearchResultActivity;
import com.valnoto.wanban.common.Contact;
import com.valnoto.wanban.jni.WanBanJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the friends tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FriendFragmentTest
{
    /**
     * Linear search of the adapter by phone that returns the row index, or -1 when the phone is
     * absent; the tests use it both to wait for a contact and to check that one is gone.
     */
    private static int find(FriendFragment friends, String phone)
    {
        for (int i = 0; i < friends.adapter.getCount(); i++)
            if (friends.adapter.getContact(i).getPhone().equals(phone))
                return i;
        return -1;
    }

    private static String credit(String me, String user) throws Exception
    {
        // Queries the user as me, with me's auth code, and returns the user's credit as a string
        // from the reply.
        String body = TestHost.post("query_user", "phone", me, "authcode", WanBanJNI.buildAuthCode(me), "user", user);
        return JSON.parseObject(body).getJSONObject("user").getString("credit");
    }

    @Test
    public void contactsOnlineUsersFollowRateActivitiesDelete() throws Exception
    {
        String me = TestHost.register("Ann", "pw"), friend = TestHost.register("Bob", "pw");
        // The follow is set on the server before login, so the friend's contact row arrives with
        // status 1.
        TestHost.post("set_attention", "phone", me, "authcode", WanBanJNI.buildAuthCode(me), "contact", friend, "status", "1");
        DetailActivityTest.createTask(friend, "徒步");
        // The friend logs in to the message server, as the app's message thread does.
        try (Socket online = TestHost.msgLogin(friend))
        {
            TestHost.loginAs(me, "pw");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Pager fragments carry the tag android:switcher:<pager id>:<position>, so position 3
            // is the friends tab.
            FriendFragment friends = (FriendFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":3");
            TestHost.waitFor("the contacts", () -> find(friends, friend) >= 0);
            Contact contact = friends.adapter.getContact(find(friends, friend));
            assertEquals(1, contact.getStatus());

            ListView list = (ListView) friends.getView().findViewById(android.R.id.list);
            // A fresh row is built from the adapter for the friend's index, and its option button
            // opens the contact menu.
            list.getAdapter().getView(find(friends, friend), null, list).findViewById(R.id.option).performClick();
            TestHost.waitFor("the contact menu", () -> ShadowDialog.getLatestDialog() != null);
            // Menu item 1 unfollows, so the friend's status drops to 0 once the server answers.
            DetailActivityTest.pick(1);
            TestHost.waitFor("the unfollow", () -> friends.adapter.getContact(find(friends, friend)).getStatus() == 0);

            friends.onItemLongClick(list, null, find(friends, friend), 0);
            DetailActivityTest.pick(2);
            // The rating is checked on the server, where the friend's credit must read "10" after
            // score 5 is sent.
            ShadowDialog.getLatestDialog().findViewById(R.id.score5).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            TestHost.waitFor("the rating", () -> {
                // credit throws checked exceptions, which the condition wraps so that the lambda
                // compiles.
                try
                {
                    return "10".equals(credit(me, friend));
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            });

            friends.onItemLongClick(list, null, find(friends, friend), 0);
            // Item 0 opens search results listing the friend's activities, which must hold the one
            // task created above.
            DetailActivityTest.pick(0);
            SearchResultActivity found = TestHost.next(SearchResultActivity.class);
            ListView results = (ListView) found.findViewById(android.R.id.list);
            TestHost.waitFor("the friend's activities", () -> results.getAdapter().getCount() == 1);

            // The online tab sets tabState to 1 and lists the friend, who is logged in on the
            // socket; the my-list tab sets tabState back to 0.
            friends.onlineTab.performClick();
            TestHost.waitFor("the online users", () -> friends.tabState == 1 && find(friends, friend) >= 0);
            friends.myListTab.performClick();
            assertEquals(0, friends.tabState);

            friends.onItemLongClick(list, null, find(friends, friend), 0);
            // Item 3 deletes the contact after the confirm dialog's left button, which removes the
            // row.
            DetailActivityTest.pick(3);
            ShadowDialog.getLatestDialog().findViewById(R.id.leftBtn).performClick();
            assertEquals(-1, find(friends, friend));
        }
    }

    @Test
    public void optionBroadcastsStayInTheAppAndTheSecretaryRowOpensNoMenu() throws Exception
    {
        String me = TestHost.register("Cid", "pw"), friend = TestHost.register("Dan", "pw");
        TestHost.post("set_attention", "phone", me, "authcode", WanBanJNI.buildAuthCode(me), "contact", friend, "status", "1");
        TestHost.loginAs(me, "pw");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FriendFragment friends = (FriendFragment) main.getSupportFragmentManager()
            .findFragmentByTag("android:switcher:" + R.id.pager + ":3");
        TestHost.waitFor("the contacts", () -> find(friends, friend) >= 0);
        ListView list = (ListView) friends.getView().findViewById(android.R.id.list);

        // The secretary's row, bound to a recycled view that showed the friend: its count opens no menu.
        View row = list.getAdapter().getView(find(friends, friend), null, list);
        list.getAdapter().getView(find(friends, "800800800"), row, list).findViewById(R.id.msgNum).performClick();
        // Pending main-thread work is run first, so a menu posted by the click would show up
        // before the null check.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());

        // The friend's count and option button send the contact to this app alone.
        row = list.getAdapter().getView(find(friends, friend), null, list);
        // Each of the two clicks is expected to send one CONTACT_OPTION broadcast addressed to
        // this app's package, so exactly 2 are counted.
        row.findViewById(R.id.msgNum).performClick();
        row.findViewById(R.id.option).performClick();
        TestHost.waitFor("the contact menu", () -> ShadowDialog.getLatestDialog() != null);
        int inApp = 0;
        for (Intent sent : shadowOf(main.getApplication()).getBroadcastIntents())
            if ("CONTACT_OPTION".equals(sent.getAction()) && main.getPackageName().equals(sent.getPackage()))
                inApp++;
        assertEquals(2, inApp);
    }
}
