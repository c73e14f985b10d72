/*
 * Checks LaunchActivity's two routes. With no stored login it finishes and opens GuideActivity;
 * with a login stored by TestHost.loginAs for a registered user, it opens MainActivity.
 */
package com.valnoto.wanban.activity;

import android.support.v4.view.ViewPager;

import com.valnoto.wanban.R;
import com.valnoto.wanban.TestHost;
import com.valnoto.wanban.WanBanApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest
{
    @Test
    public void withoutStoredLoginOpensGuide()
    {
        // Confirms Robolectric runs the app's own application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof WanBanApplication);
        LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
        assertTrue(launch.isFinishing());
        GuideActivity guide = TestHost.next(GuideActivity.class);
        // Five guide pages, then the login form.
        assertEquals(6, ((ViewPager) guide.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void storedLoginLogsInAndOpensMain() throws Exception
    {
        // Registered with the same password that loginAs stores, so the stored login is valid.
        String phone = TestHost.register("Auto", "secret1");
        TestHost.loginAs(phone, "secret1");
        LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
        // MainActivity starts only when the server accepts the stored phone and password.
        TestHost.next(MainActivity.class);
        assertTrue(launch.isFinishing());
    }
}
