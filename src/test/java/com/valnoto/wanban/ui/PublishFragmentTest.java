package com.valnoto.wanban.ui;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.TestHost;
import com.valnoto.wanban.activity.JoinActivity;
import com.valnoto.wanban.activity.MainActivity;
import com.valnoto.wanban.bean.activity.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishFragmentTest
{
    @After
    public void clearLocation()
    {
        System.clearProperty("wanban.location.city");
    }

    /** Opens the date picker with a click on the field, moves it a year on and confirms it. */
    static void pickNextYear(MainActivity main, View field)
    {
        field.performClick();
        ShadowLooper.idleMainLooper();
        View picker = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        ((NumberPicker) picker.findViewById(R.id.year)).setValue(Calendar.getInstance().get(Calendar.YEAR) + 1);
        picker.findViewById(R.id.settings).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void publishCreatesActivityWithLocatedFrom() throws Exception
    {
        System.setProperty("wanban.location.city", "Chengdu");
        String me = TestHost.register("Publisher", "pw");
        TestHost.loginAs(me, "pw");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.tab_rg_menu)).getChildAt(1).performClick();
        final PublishFragment tab = (PublishFragment) main.getSupportFragmentManager().getFragments().get(1);
        View form = tab.getView();
        TestHost.waitFor("located from", () -> tab.from.getText().toString().equals("Chengdu"));

        ((TextView) form.findViewById(R.id.name)).setText("Hike" + me);
        pickNextYear(main, form.findViewById(R.id.start_date));
        pickNextYear(main, form.findViewById(R.id.end_date));
        assertTrue(tab.startDate.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        ((TextView) form.findViewById(R.id.dest)).setText("Qingcheng");
        ((TextView) form.findViewById(R.id.schedule)).setText("Walk");
        form.findViewById(R.id.publish).performClick();

        JoinActivity join = TestHost.next(JoinActivity.class);
        ((TextView) join.findViewById(R.id.male)).setText("2");
        join.findViewById(R.id.submit).performClick();
        TestHost.waitFor("activity created", join::isFinishing);
        shadowOf(main).receiveResult(join.getIntent(), 101, null);
        assertEquals("", tab.name.getText().toString());

        // The new activity reaches "my activities" as the app reads it back from the server.
        final ListView mine = (ListView) main.getSupportFragmentManager().getFragments().get(0).getView()
            .findViewById(android.R.id.list);
        TestHost.waitFor("my new activity", () -> mine.getAdapter().getCount() == 1);
        Activity created = (Activity) mine.getAdapter().getItem(0);
        assertEquals("Hike" + me, created.getName());
        assertEquals("Chengdu", created.getFrom());
        assertEquals("2", String.valueOf(created.getMembers().getMale()));
    }

    @Test
    public void dateAlertKeepsItsTextWhenRecreated() throws Exception
    {
        TestHost.loginAs(TestHost.register("Publisher", "pw"), "pw");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioGroup) controller.get().findViewById(R.id.tab_rg_menu)).getChildAt(1).performClick();
        View form = controller.get().getSupportFragmentManager().getFragments().get(1).getView();
        ((TextView) form.findViewById(R.id.name)).setText("Past");
        ((TextView) form.findViewById(R.id.start_date)).setText("2000-01-01 10:00:00");
        ((TextView) form.findViewById(R.id.end_date)).setText("2000-01-02 10:00:00");
        ((TextView) form.findViewById(R.id.dest)).setText("Qingcheng");
        ((TextView) form.findViewById(R.id.schedule)).setText("Walk");
        form.findViewById(R.id.publish).performClick();
        ShadowLooper.idleMainLooper();
        // As after a rotation: the system recreates the alert's fragment from its saved state.
        controller.recreate();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("活动起止时间无效，请修改！", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }
}
