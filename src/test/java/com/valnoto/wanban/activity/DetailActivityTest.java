/*
 * Drives DetailActivity end to end against the server. createTask posts activities directly, and
 * openDetail logs in as a user and reaches the detail through SearchResultActivity as the app
 * does. pick and submitJoin answer the list dialogs and the join form that the detail's action
 * button opens. After each change the tests reopen the detail, so assertions read what the server
 * now returns rather than the screen that made the change.
 */
package com.valnoto.wanban.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.TestHost;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.jni.WanBanJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** Job 9: an activity's detail screen, as a member and as its creator. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest
{
    /** Creates an activity on the server as the app's publish screen would, one man in the creator's party. */
    public static void createTask(String creator, String name) throws Exception
    {
        // Posted directly with the creator's authcode. "male" 1 and "female" 0 give the creator's
        // party of one that the joiner totals below start from.
        TestHost.post("create_task", "phone", creator, "authcode", WanBanJNI.buildAuthCode(creator), "taskname", name,
            "start", "2099-05-01 08:00:00", "end", "2099-05-02 18:00:00", "from", "成都市", "dest", "青城山",
            "traffic", "1", "schedule", "爬山", "remark", "", "male", "1", "female", "0", "vehicle", "0", "seats", "0");
    }

    /** Opens, as the given user, the detail of the creator's newest activity through the search results. */
    static DetailActivity openDetail(String phone, String creator)
    {
        // Every test user registers with "pw", which loginAs stores as the login.
        TestHost.loginAs(phone, "pw");
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("phone", phone);
        // The encrypted phone loginAs has just set serves as the authcode.
        data.put("authcode", UserSession.getEncryptedPhone());
        data.put("creator", creator);
        // The map under "data" is the search the result screen runs; "creator" limits it to that
        // creator's activities.
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
            new Intent().putExtra("data", data)).setup().get();
        ListView list = (ListView) results.findViewById(android.R.id.list);
        // Results come from a background request, so rows must be waited for before clicking.
        TestHost.waitFor("search results", () -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        return TestHost.next(DetailActivity.class);
    }

    /** Picks the item at the given position in the app's latest list dialog. */
    public static void pick(int position)
    {
        // The latest dialog is the one opened by the click just before this call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(android.R.id.list)).performItemClick(null, position, 0);
    }

    private static void submitJoin(String male, String female)
    {
        JoinActivity join = TestHost.next(JoinActivity.class);
        ((TextView) join.findViewById(R.id.male)).setText(male);
        ((TextView) join.findViewById(R.id.female)).setText(female);
        join.findViewById(R.id.submit).performClick();
        // JoinActivity finishes only once its request is done, so this marks the join as recorded.
        TestHost.waitFor("the join to be sent", join::isFinishing);
    }

    private static String text(DetailActivity detail, int id)
    {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void memberJoinsChangesEntryAndQuits() throws Exception
    {
        String creator = TestHost.register("Ann", "pw"), member = TestHost.register("Bob", "pw");
        createTask(creator, "登山");
        // The member's own activity counts among its activities on the main screen, next to the
        // joined one.
        createTask(member, "钓鱼");

        DetailActivity detail = openDetail(member, creator);
        assertEquals("参加", text(detail, R.id.action));
        detail.findViewById(R.id.action).performClick();
        // Two men joining give "3 人" together with the creator's one.
        submitJoin("2", "");

        detail = openDetail(member, creator);
        assertEquals("变更", text(detail, R.id.action));
        assertEquals("3 人", text(detail, R.id.joiner));
        detail.findViewById(R.id.action).performClick();
        // Item 0 of the member menu changes the entry; 2 men and 1 woman give 1 + 3 = 4.
        pick(0);
        submitJoin("2", "1");

        // My activities, on the main screen behind, lose the one quit.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // FragmentPagerAdapter tags each page fragment as "android:switcher:<pager
        // id>:<position>", so this finds page 0's list.
        ListView mine = (ListView) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0")
            .getView().findViewById(android.R.id.list);
        // 2 means the member's own activity plus the joined one.
        TestHost.waitFor("my two activities", () -> mine.getAdapter().getCount() == 2);
        detail = openDetail(member, creator);
        assertEquals("4 人", text(detail, R.id.joiner));
        detail.findViewById(R.id.action).performClick();
        // Item 1 quits, and leftBtn confirms it.
        pick(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.leftBtn).performClick();
        TestHost.waitFor("the quit to be sent", detail::isFinishing);
        // The main screen's list, built before the quit, must update itself down to 1.
        TestHost.waitFor("my activities to drop it", () -> mine.getAdapter().getCount() == 1);

        detail = openDetail(member, creator);
        assertEquals("参加", text(detail, R.id.action));
        // Only the creator is left.
        assertEquals("1 人", text(detail, R.id.joiner));
    }

    @Test
    public void creatorClosesActivatesRevokesAndModifies() throws Exception
    {
        String creator = TestHost.register("Cat", "pw");
        createTask(creator, "骑行");
        DetailActivity detail = openDetail(creator, creator);
        // Each pass picks the menu item numbered `action` and waits for the task's status to equal
        // that same number, so it relies on menu positions 1 to 3 matching those status values.
        for (int action : new int[] { 2, 1, 3 })
        {
            detail.findViewById(R.id.action).performClick();
            pick(action);
            // A final copy for the lambda, because detail is reassigned later.
            final DetailActivity shown = detail;
            TestHost.waitFor("status " + action, () -> shown.task.getStatus() == action);
        }
        detail.findViewById(R.id.action).performClick();
        pick(0);
        ModifyActivity modify = TestHost.next(ModifyActivity.class);
        ((TextView) modify.findViewById(R.id.name)).setText("夜骑");
        modify.findViewById(R.id.update).performClick();
        // The update button opens UpdateActivity to confirm, and it must show the new name before
        // submitting.
        UpdateActivity update = TestHost.next(UpdateActivity.class);
        assertEquals("夜骑", ((TextView) update.findViewById(R.id.name_text)).getText().toString());
        update.findViewById(R.id.submit).performClick();
        TestHost.waitFor("the update to be sent", update::isFinishing);

        detail = openDetail(creator, creator);
        assertEquals("夜骑", text(detail, R.id.taskname));
        // The test expects status 1 after the update, though the loop's last pick set it to 3.
        assertEquals(1, detail.task.getStatus());
    }

    @Test
    public void modifyingOnlyTheOriginSendsIt() throws Exception
    {
        String creator = TestHost.register("Dan", "pw");
        createTask(creator, "远足");
        DetailActivity detail = openDetail(creator, creator);
        detail.findViewById(R.id.action).performClick();
        pick(0);
        ModifyActivity modify = TestHost.next(ModifyActivity.class);
        ((TextView) modify.findViewById(R.id.from)).setText("重庆市");
        modify.findViewById(R.id.update).performClick();
        UpdateActivity update = TestHost.next(UpdateActivity.class);
        update.findViewById(R.id.submit).performClick();
        TestHost.waitFor("the update to be sent", update::isFinishing);
        assertEquals("重庆市", openDetail(creator, creator).task.getFrom());
    }
}
