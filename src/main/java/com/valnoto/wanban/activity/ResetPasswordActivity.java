/*
 * Password reset screen where the user enters a phone, security question, answer and a new
 * password twice. After validation, a GET request sends the phone, the question's position in the
 * list, the answer, the encrypted new password and the session's encrypted phone as authcode.
 * ResetPasswordCallback receives the plain new password so it can store it on success. When the
 * session knows a phone, the phone field is filled in with it.
 */
package com.valnoto.wanban.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.valnoto.wanban.R;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.update.CommonUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class ResetPasswordActivity extends BaseActivity {

    @ViewInject(id = R.id.phone)
    EditText phoneEdit;

    @ViewInject(id = R.id.question)
    Spinner questionSpinner;

    @ViewInject(id = R.id.answer)
    EditText answerEdit;

    @ViewInject(id = R.id.password)
    EditText passwordEdit;

    @ViewInject(id = R.id.password_confirm)
    EditText confirmEdit;

    @ViewInject(id = R.id.back, click = "onBackClick")
    ImageView backButton;

    @ViewInject(id = R.id.clear, click = "onClearClick")
    ImageView clearButton;

    @ViewInject(id = R.id.submit, click = "onSubmitClick")
    Button submitButton;

    private FinalHttp httpClient;

    /**
     * Checks run in order and stop at the first failure: all four fields are filled, the phone
     * passes CommonUtils.isPhoneNumber, the password has at least 6 characters, and the password
     * and confirmation match. Each failure after the empty-field check shows its own toast and
     * returns false.
     */
    private boolean checkInput() {
        boolean valid = checkNotEmpty(errorListener, phoneEdit, answerEdit,
                passwordEdit, confirmEdit);
        if (valid) {
            String phone = phoneEdit.getText().toString();
            if (!CommonUtils.isPhoneNumber(phone)) {
                showToast("请输入正确的手机号码");
            } else if (passwordEdit.length() < 6) {
                showToast("密码不能小于6位");
            } else {
                if (!checkMatching(passwordEdit, confirmEdit, errorListener)) {
                    showToast("密码不一致");
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    public void onBackClick(View v) {
        finish();
    }

    public void onClearClick(View v) {
        phoneEdit.setText("");
        answerEdit.setText("");
        passwordEdit.setText("");
        confirmEdit.setText("");
        questionSpinner.setSelection(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        String[] questions = getResources().getStringArray(R.array.questions);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, questions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(adapter);
        questionSpinner.setPrompt("请选择...");
        httpClient = new FinalHttp();

        // The field is filled only when the session holds a phone; otherwise it stays empty for
        // the user to type.
        String phone = UserSession.getPhone();
        if (phone != null) {
            phoneEdit.setText(phone);
        }
    }

    public void onSubmitClick(View v) {
        if (!checkInput()) {
            return;
        }
        String address = getString(R.string.addr_server_release).concat(
                getString(R.string.addr_reset_password));
        AjaxParams params = new AjaxParams();
        String pwd = passwordEdit.getText().toString();
        params.put("phone", phoneEdit.getText().toString());
        // The question is sent as its position in the array, whereas registration sends its text.
        params.put("prompt", String.valueOf(questionSpinner.getSelectedItemPosition()));
        params.put("answer", answerEdit.getText().toString());
        params.put("pwd", UserSession.encryptPassword(pwd));
        // authcode comes from the session, so it stays the same even if the user types a different
        // phone.
        params.put("authcode", UserSession.getEncryptedPhone());
        httpClient.get(address, params,
                new ResetPasswordCallback(this, this, pwd));
    }
}
