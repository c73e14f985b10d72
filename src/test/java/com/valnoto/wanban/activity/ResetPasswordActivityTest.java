/*
 * Checks that a password reset done through the forget link takes effect on the next login. The
 * account is created straight through the register request, with the second entry of the questions
 * array and a known answer. The reset screen must refuse a mismatched confirmation locally, then
 * accept a matching one and finish with a success toast, after which the guide's login form signs
 * in with the new password.
 */
package com.valnoto.wanban.activity;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.TestHost;
import com.valnoto.wanban.database.AppPreferences;
import com.valnoto.wanban.jni.WanBanJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest
{
    private static void type(Activity screen, int id, String text)
    {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void resetPasswordThenLogInWithIt() throws Exception
    {
        TestHost.startServer();
        String phone = TestHost.newPhone();
        // The account is registered with question index 1, so the spinner below must select index
        // 1 for the answer to match; the old password goes through WanBanJNI.buildPassword before
        // it is sent.
        String question = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.questions)[1];
        TestHost.post("register", "name", "Forgetful", "phone", phone, "sex", "0",
            "pwd", WanBanJNI.buildPassword("oldpass"), "pwdPrompt", question, "pwdAnswer", "Mary");
        // With "launched" set, the guide opens on the login form, whose forget link leads to the
        // reset screen.
        AppPreferences.putBoolean(RuntimeEnvironment.getApplication(), "launched", true);
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        TestHost.waitFor("the login form", () -> guide.findViewById(R.id.forget) != null);
        guide.findViewById(R.id.forget).performClick();

        ResetPasswordActivity reset = TestHost.next(ResetPasswordActivity.class);
        type(reset, R.id.phone, phone);
        ((Spinner) reset.findViewById(R.id.question)).setSelection(1);
        type(reset, R.id.answer, "Mary");
        type(reset, R.id.password, "newpass");
        // The confirmation is missing one letter, so submit stops with the mismatch toast and the
        // screen stays open.
        type(reset, R.id.password_confirm, "newpas");
        reset.findViewById(R.id.submit).performClick();
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.password_confirm, "newpass");
        reset.findViewById(R.id.submit).performClick();
        // The reset screen finishes only once the reset is accepted, so waiting on isFinishing
        // also waits for the reply that sets the success toast.
        TestHost.waitFor("the reset", reset::isFinishing);
        assertEquals("新密码设置成功", ShadowToast.getTextOfLatestToast());

        // Back on the login form the new password logs in.
        type(guide, R.id.phone, phone);
        type(guide, R.id.password, "newpass");
        guide.findViewById(R.id.login).performClick();
        // Logging in with the new password opens the main screen, which proves the server stored
        // it.
        TestHost.next(MainActivity.class);
        assertTrue(guide.isFinishing());
    }
}
