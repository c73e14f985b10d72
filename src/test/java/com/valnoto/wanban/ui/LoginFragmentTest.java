/*
 * Tests the guide's login form against registered accounts. loginForm moves the guide's pager
 * straight to its last page and waits for the login button, and login fills both fields and clicks
 * it. A good login opens the main screen, finishes the guide and stores phone and password, so the
 * next guide shows only one page. Bad input is refused with toasts, and a short wrong password is
 * only warned about and then fails on the server with a dialog.
 */
package com.valnoto.wanban.ui;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.TestHost;
import com.valnoto.wanban.activity.GuideActivity;
import com.valnoto.wanban.activity.MainActivity;
import com.valnoto.wanban.database.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest
{
    /** The guide, swiped on to its last page, the login form. */
    private static GuideActivity loginForm()
    {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        // The pager has no child views before its first layout, so the pages are waited for before
        // jumping to the last one.
        TestHost.waitFor("the guide's layout", () -> pager.getChildCount() > 0);
        // false jumps without the smooth scroll, so the login page is current straight away.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        TestHost.waitFor("the login form", () -> guide.findViewById(R.id.login) != null);
        return guide;
    }

    private static void login(GuideActivity guide, String phone, String password)
    {
        ((TextView) guide.findViewById(R.id.phone)).setText(phone);
        ((TextView) guide.findViewById(R.id.password)).setText(password);
        guide.findViewById(R.id.login).performClick();
    }

    @Test
    public void loginOpensMainAndIsStored() throws Exception
    {
        String phone = TestHost.register("Login", "secret1");
        GuideActivity guide = loginForm();
        login(guide, phone, "secret1");
        TestHost.next(MainActivity.class);
        assertTrue(guide.isFinishing());
        // Stored for the next start's auto-login, which then skips the guide pages.
        assertEquals(phone, AppPreferences.getString(guide, "phone"));
        assertEquals("secret1", AppPreferences.getString(guide, "password"));
        // A new guide now has a single page, the login form, since the stored login lets it skip
        // the other pages.
        GuideActivity again = Robolectric.setupActivity(GuideActivity.class);
        assertEquals(1, ((ViewPager) again.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void badInputIsRefusedAndWrongPasswordFails() throws Exception
    {
        String phone = TestHost.register("Checks", "secret1");
        GuideActivity guide = loginForm();
        // This number fails the app's mobile-number check, so the login stops at the toast.
        login(guide, "12345678901", "secret1");
        assertEquals(guide.getString(R.string.error_mobile_number), ShadowToast.getTextOfLatestToast());
        login(guide, phone, "");
        assertEquals(guide.getString(R.string.error_password_null), ShadowToast.getTextOfLatestToast());
        // A short password is only warned of; the server then answers -3 (wrong password).
        login(guide, phone, "wrong");
        assertEquals(guide.getString(R.string.error_password_too_short), ShadowToast.getTextOfLatestToast());
        // The failure dialog comes only after the server's reply, so it is waited for before it is
        // read.
        TestHost.waitFor("the failure dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("登录失败", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }
}
