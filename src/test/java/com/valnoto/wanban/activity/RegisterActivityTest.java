/*
 * Walks a newcomer from the login form through registration to the main screen against the test
 * server. Setting "launched" before the guide starts makes it open straight on the login form. The
 * register button refuses until the agreement box is ticked, and the protocol link loads the terms
 * page in a web view. A successful registration opens the main screen, finishes the register
 * screen and leaves a result that, once delivered, makes the guide finish too.
 */
package com.valnoto.wanban.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.TestHost;
import com.valnoto.wanban.database.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest
{
    /**
     * Casts to TextView, so any text field can be filled by its id.
     */
    private static void type(Activity screen, int id, String text)
    {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void registerNeedsAgreementThenOpensMain() throws Exception
    {
        // The login, registration and contact requests all go to this server, so it is started
        // first.
        TestHost.startServer();
        // A later start: the guide shows just the login form.
        AppPreferences.putBoolean(RuntimeEnvironment.getApplication(), "launched", true);
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        TestHost.waitFor("the login form", () -> guide.findViewById(R.id.login) != null);
        // First a login try with another number, which has no account; its failure dialog is cancelled.
        type(guide, R.id.phone, TestHost.newPhone());
        type(guide, R.id.password, "secret1");
        guide.findViewById(R.id.login).performClick();
        // The failed login must be answered and its dialog cancelled before the register screen is
        // opened, so the later flow starts from a plain login form.
        TestHost.waitFor("the failure dialog", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().cancel();

        guide.findViewById(R.id.register).performClick();
        // next returns the started screen of the type named, here the register screen opened by
        // the guide's register link.
        RegisterActivity register = TestHost.next(RegisterActivity.class);
        String phone = TestHost.newPhone();
        type(register, R.id.username, "Newcomer");
        type(register, R.id.phone, phone);
        type(register, R.id.password, "secret1");
        type(register, R.id.password_confirm, "secret1");
        type(register, R.id.answer, "Shanghai");
        // Every field is valid and female is picked, so the only thing missing is the agreement,
        // and the toast names that.
        register.findViewById(R.id.female).performClick();
        register.findViewById(R.id.register).performClick();
        assertEquals("您还未同意注册条款", ShadowToast.getTextOfLatestToast());

        register.findViewById(R.id.protocol).performClick();
        ProtocolActivity protocol = TestHost.next(ProtocolActivity.class);
        WebView page = (WebView) protocol.findViewById(R.id.webView);
        // The terms page is loaded from the server's protocol path.
        assertEquals("http://127.0.0.1:8090/protocol", shadowOf(page).getLastLoadedUrl());

        // With the box ticked, the same click goes through: the main screen opens and the register
        // screen finishes.
        register.findViewById(R.id.is_agree).performClick();
        register.findViewById(R.id.register).performClick();
        TestHost.next(MainActivity.class);
        assertTrue(register.isFinishing());
        // The login form closes the guide on the register screen's result.
        shadowOf(guide).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), null);
        assertTrue(guide.isFinishing());
        // The main screen's contact query, made as the new user, is answered and stored.
        TestHost.waitFor("the new user's contacts", () -> shadowOf(RuntimeEnvironment.getApplication())
            .getBroadcastIntents().stream().anyMatch(i -> "CONTACT_UPDATE".equals(i.getAction())));
    }
}
