/*
 * Sets up a creator with one activity and a member who joined it through a direct join_task post,
 * then drives JoinerActivity from the creator's detail screen. Row 0 is the creator and row 1 the
 * member. Each action starts from a view inside a row the adapter builds, and its effect is
 * checked by polling the server with query_user or find_task inside TestHost.waitFor.
 */
package com.valnoto.wanban.activity;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnoto.wanban.R;
import com.valnoto.wanban.TestHost;
import com.valnoto.wanban.adapter.SearchResultAdapter;
import com.valnoto.wanban.jni.WanBanJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Job 10: the members of an activity, as its creator: follow, rate, chat, their activities, remove. */
@RunWith(RobolectricTestRunner.class)
public class JoinerActivityTest
{
    /**
     * Set at the start of the test; queryUser and task query as this user.
     */
    private String creator;

    /** The member's row in the list, as the list would draw it. */
    private static View row(JoinerActivity joiners, int position)
    {
        ListView list = (ListView) joiners.findViewById(android.R.id.list);
        // A fresh view from the adapter rather than the one on screen; its click listeners are the
        // ones the adapter sets.
        return list.getAdapter().getView(position, null, list);
    }

    private JSONObject queryUser(String user) throws Exception
    {
        String body = TestHost.post("query_user", "phone", creator, "authcode", WanBanJNI.buildAuthCode(creator), "user", user);
        return JSON.parseObject(body).getJSONObject("user");
    }

    /** The creator's activity as the server now has it. */
    private JSONObject task() throws Exception
    {
        // The first entry of the creator's activities; the creator has only one here.
        return JSON.parseObject(TestHost.post("find_task", "phone", creator, "authcode", WanBanJNI.buildAuthCode(creator),
            "creator", creator)).getJSONArray("list").getJSONObject(0);
    }

    /**
     * Wraps checked exceptions so server queries fit waitFor's BooleanSupplier.
     */
    private static boolean call(Callable<Boolean> check)
    {
        try
        {
            return check.call();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    private void waitForUser(String what, String user, String key, String value)
    {
        // Each poll makes a new HTTP request, so it sees server changes as they land.
        TestHost.waitFor(what, () -> call(() -> value.equals(queryUser(user).getString(key))));
    }

    @Test
    public void creatorActsOnAMember() throws Exception
    {
        creator = TestHost.register("Ann", "pw");
        String member = TestHost.register("Bob", "pw");
        DetailActivityTest.createTask(creator, "露营");
        DetailActivityTest.createTask(member, "钓鱼");
        // The member joins over HTTP rather than through the app, using the task id from
        // find_task.
        TestHost.post("join_task", "phone", member, "authcode", WanBanJNI.buildAuthCode(member), "taskid", task().getString("id"),
            "action", "1", "male", "1", "female", "0");

        DetailActivity detail = DetailActivityTest.openDetail(creator, creator);
        detail.findViewById(R.id.joinerList).performClick();
        JoinerActivity joiners = TestHost.next(JoinerActivity.class);
        // The creator's own row has its option view hidden.
        assertEquals(View.INVISIBLE, row(joiners, 0).findViewById(R.id.option).getVisibility());

        row(joiners, 1).findViewById(R.id.more).performClick();
        // No dialog exists yet in this test, so non-null is enough. Later waits need isShowing
        // because the earlier dialog stays the latest one.
        TestHost.waitFor("the member menu", () -> ShadowDialog.getLatestDialog() != null);
        DetailActivityTest.pick(0);
        // Item 0 follows the member, which shows on the server as status "1".
        waitForUser("the follow", member, "status", "1");

        row(joiners, 1).findViewById(R.id.more).performClick();
        TestHost.waitFor("the member menu", () -> ShadowDialog.getLatestDialog().isShowing());
        DetailActivityTest.pick(1);
        // Picking score3 and confirming must bring the member's credit to "6".
        ShadowDialog.getLatestDialog().findViewById(R.id.score3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitForUser("the rating", member, "credit", "6");

        row(joiners, 1).findViewById(R.id.chat).performClick();
        // The chat opens on the member.
        assertEquals("Bob", TestHost.next(ChatActivity.class).nameView.getText().toString());

        row(joiners, 1).findViewById(R.id.find).performClick();
        SearchResultActivity found = TestHost.next(SearchResultActivity.class);
        ListView list = (ListView) found.findViewById(android.R.id.list);
        TestHost.waitFor("the member's activities", () -> list.getAdapter().getCount() == 1);
        // Shows only the member's own activity, not the one they joined.
        assertEquals("钓鱼", ((SearchResultAdapter) list.getAdapter()).getActivity(0).getName());

        row(joiners, 1).findViewById(R.id.more).performClick();
        TestHost.waitFor("the member menu", () -> ShadowDialog.getLatestDialog().isShowing());
        DetailActivityTest.pick(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.leftBtn).performClick();
        // After removal, only the creator is left among the members.
        TestHost.waitFor("the removal", () -> call(() -> task().getJSONObject("members").getJSONArray("users").size() == 1));
    }
}
