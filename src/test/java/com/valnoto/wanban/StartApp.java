/*
 * Runs the app as a JUnit test that polls in a loop until its time runs out. Each pass first runs
 * the main looper's pending work, then takes at most one newly started activity and one newly
 * started service. Each is built with its own intent and its name is printed. The loop then sleeps
 * 50 ms, so work posted in real time can arrive between passes.
 */
package com.valnoto.wanban;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import com.valnoto.wanban.activity.LaunchActivity;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.database.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: LaunchActivity, the manifest's launcher, with
 * WanBanApplication, against the server stand-in. Each screen and service the app starts is created
 * in turn and named on the console. -Dwanban.phone and -Dwanban.password store a login first, as a former
 * login would have; -Dwanban.seconds says how long the app runs (60 by default).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    @Test
    public void run() throws Exception
    {
        String phone = System.getProperty("wanban.phone");
        if (phone != null)
        {
            // Both values are written before the session reads them, so the app starts as if a
            // login had been saved; the password property is optional.
            AppPreferences.putString(RuntimeEnvironment.getApplication(), "phone", phone);
            AppPreferences.putString(RuntimeEnvironment.getApplication(), "password", System.getProperty("wanban.password", ""));
            // The session reads the preferences now because it would otherwise not see the values
            // just stored.
            UserSession.loadFromPrefs(RuntimeEnvironment.getApplication());
        }
        Activity screen = Robolectric.setupActivity(LaunchActivity.class);
        System.out.println("Showing " + screen.getClass().getSimpleName());
        // Seconds become milliseconds; the default of 60 gives a deadline 60000 ms from now.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("wanban.seconds", 60);
        while (System.currentTimeMillis() < end)
        {
            // Runs the tasks posted to the main thread, which is where screens call startActivity
            // and startService.
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component, such as the dialer's ACTION_DIAL, are skipped because
            // there is no class to build.
            if (next != null && next.getComponent() != null)
            {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The new screen replaces the reference to the old one; the old activity is not
                // paused or destroyed here.
                screen = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("Showing " + screen.getClass().getSimpleName());
            }
            // The service step also runs on every pass, so an activity and a service can both
            // start in the same pass.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null && service.getComponent() != null)
            {
                // Flags 0 and start id 1 are passed to onStartCommand, after onCreate has run.
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
                System.out.println("Started " + service.getComponent().getShortClassName());
            }
            Thread.sleep(50);
        }
    }
}
