/*
 * Registration screen that collects a name, phone, password and confirmation, security question
 * and answer, gender and terms agreement. After validation it sends a GET request to the register
 * address, with the password passed through UserSession.encryptPassword. RegisterCallback handles
 * the reply and receives the plain username, phone and password so it can save them. The afinal
 * ViewInject annotations bind the views, and their click attributes name the public handler
 * methods below, so those method names must match the annotations.
 */
package com.valnoto.wanban.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valnoto.wanban.R;
import com.valnoto.wanban.WanBanApplication;
import com.valnoto.wanban.common.UserSession;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class RegisterActivity extends BaseActivity {

    @ViewInject(id = R.id.register, click = "onRegister")
    View registerButton;

    @ViewInject(id = R.id.back, click = "onBackClick")
    ImageView backButton;

    @ViewInject(id = R.id.clear, click = "onClearClick")
    ImageView clearButton;

    @ViewInject(id = R.id.username)
    TextView usernameView;

    @ViewInject(id = R.id.password)
    TextView passwordView;

    @ViewInject(id = R.id.password_confirm)
    TextView passwordConfirmView;

    @ViewInject(id = R.id.phone)
    TextView phoneView;

    @ViewInject(id = R.id.question)
    Spinner questionSpinner;

    @ViewInject(id = R.id.answer)
    TextView answerView;

    @ViewInject(id = R.id.male, click = "onMaleClick")
    View maleView;

    @ViewInject(id = R.id.female, click = "onFemaleClick")
    View femaleView;

    /**
     * Changes to this box also switch registerButton's clickability, through
     * AgreeCheckChangeListener.
     */
    @ViewInject(id = R.id.is_agree)
    CheckBox agreeCheckBox;

    @ViewInject(id = R.id.protocol, click = "onProtocolClick")
    TextView protocolView;

    private FinalHttp httpClient;
    // 0 = male, 1 = female
    private int gender = 0;

    /**
     * Checks run in order: the four fields are non-empty, then the password and confirmation match
     * (both checks are BaseActivity helpers that report to errorListener), then the agreement box
     * is checked. The answer field is not required. If the box is unchecked, a toast about the
     * unaccepted terms is shown and false is returned.
     */
    private boolean checkInput() {
        boolean valid = checkNotEmpty(errorListener, usernameView, phoneView,
                passwordView, passwordConfirmView)
                && checkMatching(passwordView, passwordConfirmView, errorListener);
        if (valid) {
            if (!agreeCheckBox.isChecked()) {
                Toast.makeText(getBaseContext(), "您还未同意注册条款",
                        Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return valid;
    }

    public void onBackClick(View v) {
        finish();
    }

    public void onClearClick(View v) {
        usernameView.setText("");
        phoneView.setText("");
        answerView.setText("");
        passwordView.setText("");
        passwordConfirmView.setText("");
        // Resets the question to the first entry. The gender is left as it was.
        questionSpinner.setSelection(0);
        agreeCheckBox.setChecked(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        httpClient = new FinalHttp();

        String[] questions = getResources().getStringArray(R.array.questions);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, questions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(adapter);
        agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckChangeListener(
                this));
    }

    public void onFemaleClick(View v) {
        gender = 1;
        // The chosen gender view gets the yellow background and the other view loses its
        // background, so the highlight always matches the value in gender.
        maleView.setBackgroundDrawable(null);
        femaleView.setBackgroundResource(R.drawable.bg_yellow);
    }

    public void onMaleClick(View v) {
        gender = 0;
        maleView.setBackgroundResource(R.drawable.bg_yellow);
        femaleView.setBackgroundDrawable(null);
    }

    public void onProtocolClick(View v) {
        startActivity(new Intent(this, ProtocolActivity.class));
    }

    public void onRegister(View v) {
        if (!checkInput()) {
            return;
        }
        final String username = usernameView.getText().toString();
        final String phone = phoneView.getText().toString();
        final String password = passwordView.getText().toString();

        // The endpoint is the release server address joined with the register path; both come from
        // string resources.
        String address = getString(R.string.addr_server_release)
                .concat(getString(R.string.addr_register));
        AjaxParams p = new AjaxParams();
        p.put("name", usernameView.getText().toString());
        p.put("phone", phone);
        p.put("pwd", UserSession.encryptPassword(password));
        // The text of the chosen question is sent as the prompt, not its index.
        p.put("pwdPrompt", questionSpinner.getSelectedItem().toString());
        p.put("pwdAnswer", answerView.getText().toString());
        p.put("sex", String.valueOf(gender));
        p.put("version", WanBanApplication.versionName);
        // The activity is passed twice: once as the owner and once as the Context that ApiCallback
        // needs.
        httpClient.get(address, p, new RegisterCallback(this, this, username,
                phone, password));
    }
}
