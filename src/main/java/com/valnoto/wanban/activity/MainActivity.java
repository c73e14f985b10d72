/*
 * Hosts the main tabbed screen: a ViewPager whose pages come from MainPagerAdapter, kept in step
 * with a RadioGroup through two listener classes. onCreate queries contacts first, then reads the
 * login result and tab index from the intent. It shows a dialog chosen by the login result code,
 * may start MessageService, builds the views and selects the tab. onNewIntent only re-reads the
 * extras and switches tab. The questionnaire dialog calls back into onChoose, which sends the
 * chosen answer, and back must be pressed twice within two seconds to leave.
 */
package com.valnoto.wanban.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.valnoto.wanban.R;
import com.valnoto.wanban.WanBanApplication;
import com.valnoto.wanban.adapter.MainPagerAdapter;
import com.valnoto.wanban.bean.login.LoginResult;
import com.valnoto.wanban.common.AppLogger;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.service.MessageService;
import com.valnoto.wanban.dialog.ChoiceListener;
import com.valnoto.wanban.dialog.CustomHintDialog;
import com.valnoto.wanban.dialog.RadioChoiceDialogFragment;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class MainActivity extends FragmentActivity implements ChoiceListener
{
    /**
     * Window, in milliseconds, within which a second back press exits.
     */
    private static final int EXIT_INTERVAL_MS = 2000;
    RadioGroup tabGroup;
    ViewPager pager;
    private MainPagerAdapter pagerAdapter;
    private LoginResult loginResult;
    private long lastBackPressTime;
    private int tabIndex;

    private void initViews()
    {
        pager = (ViewPager)findViewById(R.id.pager);
        tabGroup = (RadioGroup)findViewById(R.id.tab_rg_menu);
        pagerAdapter = new MainPagerAdapter(getApplicationContext(), getSupportFragmentManager());
        // The limit equals the page count, so every page stays created while the user swipes.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        pager.setOnPageChangeListener(new MainPageChangeListener(this));
        pager.setAdapter(pagerAdapter);
        tabGroup.setOnCheckedChangeListener(new MainTabCheckListener(this));
    }

    private void loadIntentExtras()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            loginResult=  (LoginResult)intent.getSerializableExtra("loginResult");
            // A missing "tabIdx" selects page 0.
            tabIndex = intent.getIntExtra("tabIdx", 0);
        }
    }

    final void notifyContactUpdate()
    {
        Intent intent = new Intent();
        intent.setAction("CONTACT_UPDATE");
        sendBroadcast(intent);
    }

    final void queryContact(boolean resent) {
        String url = getString(R.string.addr_server_release) + getString(R.string.addr_query_contact);
        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("phone", UserSession.getPhone());
        params.put("authcode", UserSession.getEncryptedPhone());
        http.get(url, params, new ContactQueryCallback(this, resent));
    }

    @Override
    public void onChoose(int answer)
    {
        String url = getString(R.string.addr_server_release) + getString(R.string.addr_questionnaire);
        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("phone", UserSession.getPhone());
        params.put("authcode", UserSession.getEncryptedPhone());
        params.put("answer", String.valueOf(answer));
        http.get(url, params, new QuestionnaireCallback(this, MainActivity.this));
    }

    @Override
    public void onBackPressed()
    {
        // lastBackPressTime starts at 0, so the first press always shows the hint. For example,
        // with presses at 10000 and 11500 ms, the first records 10000 and the second sees 1500 ≤
        // 2000 and exits.
        if (System.currentTimeMillis() - lastBackPressTime > EXIT_INTERVAL_MS)
        {
            Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
        else
        {
            // Marks the app as no longer in the foreground before the activity closes.
            WanBanApplication.setForeground(false);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        setContentView(R.layout.activity_main);

        queryContact(false);
        loadIntentExtras();
        // Codes 1, 2 and 3 each pick a dialog; any other code, or a null result, shows none.
        if (loginResult != null)
        {
            switch (loginResult.getCode())
            {
                case 1:
                {
                    CustomHintDialog hintDialog = new CustomHintDialog(this);
                    hintDialog.setIconAndTitle(0, "\u5347\u7ea7\u63d0\u793a");
                    hintDialog.setMessage(loginResult.getMsg());
                    hintDialog.setLeftButton("\u5347\u7ea7", new MainUpgradeClickListener(this));
                    hintDialog.setRightButton("\u53d6\u6d88", null);
                    hintDialog.show();
                    break;
                }
                case 2:
                {
                    CustomHintDialog hintDialog = new CustomHintDialog(this);
                    hintDialog.setIconAndTitle(0, "\u5c0f\u79d8\u4e66");
                    hintDialog.setMessage(loginResult.getMsg());
                    hintDialog.setCenterButton("\u786e\u5b9a", null);
                    hintDialog.show();
                    break;
                }
                case 3:
                {
                    RadioChoiceDialogFragment choiceDialog = new RadioChoiceDialogFragment();
                    choiceDialog.setTitle("\u95ee\u5377\u8c03\u67e5");
                    choiceDialog.setListener(this);
                    choiceDialog.setMessage(loginResult.getMsg());
                    // The answer list becomes the radio options, and the choice reaches onChoose
                    // through the listener set above.
                    choiceDialog.setOptions(loginResult.getAnswer().toArray());
                    choiceDialog.show(getSupportFragmentManager(), null);
                    break;
                }
            }
        }
        AppLogger.info("test", "MainActivity onCreate: user status = " + UserSession.getType());
        WanBanApplication.setForeground(true);
        // Starts MessageService with extra "data" true when a session phone exists and either no
        // instance is running or the user type is 1, the value LaunchActivity sets.
        if ((MessageService.getInstance() == null
            || UserSession.getType() == 1) && UserSession.getPhone() != null)
        {
            Intent intent = new Intent(this, MessageService.class);
            intent.putExtra("data", true);
            startService(intent);
        }
        // initViews assigns pager, so it must run before setCurrentItem.
        initViews();
        pager.setCurrentItem(tabIndex);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // setIntent makes getIntent return the new intent, so loadIntentExtras reads its extras.
        // The login dialogs are not shown again here.
        setIntent(intent);
        loadIntentExtras();
        pager.setCurrentItem(tabIndex);
    }
}
