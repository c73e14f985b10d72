package com.valnoto.wanban.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.R;
import com.valnoto.wanban.TestHost;
import com.valnoto.wanban.activity.DetailActivity;
import com.valnoto.wanban.activity.MainActivity;
import com.valnoto.wanban.bean.activity.Activity;
import com.valnoto.wanban.jni.WanBanJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyActivityFragmentTest
{
    static void createTask(String phone, String name) throws Exception
    {
        TestHost.post("create_task", "phone", phone, "authcode", WanBanJNI.buildAuthCode(phone), "taskname", name,
            "start", "2099-01-01 10:00:00", "end", "2099-01-02 10:00:00", "traffic", "0", "male", "1");
    }

    private static List<String> names(ListView list)
    {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((Activity) list.getAdapter().getItem(i)).getName());
        return names;
    }

    @Test
    public void mineThenAllPagedThenOpenDetail() throws Exception
    {
        String other = TestHost.register("Other", "pw");
        for (int i = 0; i < 11; i++)
            createTask(other, "Paged" + other + "-" + i);
        String me = TestHost.register("Me", "pw");
        createTask(me, "Mine" + me);
        TestHost.loginAs(me, "pw");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyActivityFragment tab = (MyActivityFragment) main.getSupportFragmentManager().getFragments().get(0);
        final ListView list = (ListView) tab.getView().findViewById(android.R.id.list);
        TestHost.waitFor("my activities", () -> list.getAdapter().getCount() == 1);
        assertEquals("Mine" + me, names(list).get(0));

        // Each click on "all" appends the next page of ten until the other user's eleven show.
        for (int page = 0; countPrefix(names(list), "Paged" + other) < 11; page++)
        {
            final int shown = list.getAdapter().getCount();
            tab.getView().findViewById(R.id.allList).performClick();
            TestHost.waitFor("page " + page, () -> list.getAdapter().getCount() > shown);
        }
        List<String> all = names(list);
        for (int i = 0; i < 11; i++)
            assertEquals(1, all.stream().filter(("Paged" + other + "-" + i)::equals).count());
        assertEquals(1, all.stream().filter(("Mine" + me)::equals).count());

        tab.getView().findViewById(R.id.myList).performClick();
        assertEquals(List.of("Mine" + me), names(list));
        ListAdapter adapter = list.getAdapter();
        list.performItemClick(adapter.getView(0, null, list), 0, 0);
        DetailActivity detail = TestHost.next(DetailActivity.class);
        assertEquals("Mine" + me, ((TextView) detail.findViewById(R.id.taskname)).getText().toString());
    }

    private static long countPrefix(List<String> names, String prefix)
    {
        return names.stream().filter(n -> n.startsWith(prefix)).count();
    }

    @Test
    public void refreshWithNoActivityLeftShowsTheHint() throws Exception
    {
        String other = TestHost.register("Other", "pw"), me = TestHost.register("Me", "pw");
        createTask(other, "Joined" + other);
        String id = JSON.parseObject(TestHost.post("get_myactivity", "phone", other, "authcode", WanBanJNI.buildAuthCode(other)))
            .getJSONArray("list").getJSONObject(0).getString("id");
        TestHost.post("join_task", "phone", me, "authcode", WanBanJNI.buildAuthCode(me), "taskid", id, "action", "1", "male", "1");
        TestHost.loginAs(me, "pw");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = main.getSupportFragmentManager().getFragments().get(0).getView();
        final ListView list = (ListView) tab.findViewById(android.R.id.list);
        TestHost.waitFor("my activity", () -> list.getAdapter().getCount() == 1);

        // I quit it; the app's update broadcast refreshes the list, which is then empty.
        TestHost.post("join_task", "phone", me, "authcode", WanBanJNI.buildAuthCode(me), "taskid", id, "action", "0");
        main.sendBroadcast(new Intent("ACTIVITY_UPDATE"));
        TestHost.waitFor("the empty list", () -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, tab.findViewById(android.R.id.empty).getVisibility());
    }
}
