package com.valnoto.wanban.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.TestHost;
import com.valnoto.wanban.activity.DetailActivity;
import com.valnoto.wanban.activity.MainActivity;
import com.valnoto.wanban.activity.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest
{
    /** The first EditText under v (the keys dialog's field has no id). */
    private static EditText editText(View v)
    {
        if (v instanceof EditText)
            return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
        {
            EditText found = editText(((ViewGroup) v).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void keysFindActivityAndOpenDetail() throws Exception
    {
        String other = TestHost.register("Other", "pw");
        MyActivityFragmentTest.createTask(other, "Lake" + other);
        String me = TestHost.register("Seeker", "pw");
        TestHost.loginAs(me, "pw");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.tab_rg_menu)).getChildAt(2).performClick();
        View form = main.getSupportFragmentManager().getFragments().get(2).getView();

        form.findViewById(R.id.keys).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog keys = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = editText(keys.getWindow().getDecorView());
        input.setText("Nothing, Lake" + other);
        keys.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Nothing, Lake" + other, ((TextView) form.findViewById(R.id.keys)).getText().toString());
        form.findViewById(R.id.search).performClick();

        SearchResultActivity results = TestHost.next(SearchResultActivity.class);
        final ListView list = (ListView) results.findViewById(android.R.id.list);
        TestHost.waitFor("results", () -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Lake" + other, ((TextView) row.findViewById(R.id.name)).getText().toString());
        list.performItemClick(row, 0, 0);
        DetailActivity detail = TestHost.next(DetailActivity.class);
        assertEquals("Lake" + other, ((TextView) detail.findViewById(R.id.taskname)).getText().toString());
    }

    @Test
    public void keysDialogOpensWhenRecreated() throws Exception
    {
        TestHost.loginAs(TestHost.register("Seeker", "pw"), "pw");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioGroup) controller.get().findViewById(R.id.tab_rg_menu)).getChildAt(2).performClick();
        controller.get().getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.keys).performClick();
        ShadowLooper.idleMainLooper();
        // As after a rotation: the system recreates the keys dialog's fragment, with no text set on it.
        controller.recreate();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
