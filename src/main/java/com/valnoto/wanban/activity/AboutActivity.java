/*
 * Screen that shows the version name held by WanBanApplication. Its only control is a back button
 * that closes the screen. The two views are bound through annotations rather than looked up by
 * hand.
 */
package com.valnoto.wanban.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.WanBanApplication;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Shows the app's version.
 */
public class AboutActivity extends BaseActivity
{
    /**
     * The click attribute names onBackClick as a string, so renaming that method breaks the back
     * button.
     */
    @ViewInject(id = R.id.back, click = "onBackClick")
    ImageView backButton;
    @ViewInject(id = R.id.version)
    TextView versionText;

    public void onBackClick(View view)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        setContentView(R.layout.activity_about);

        // Reached only after setContentView, because the injected views belong to that layout.
        versionText.setText(WanBanApplication.versionName);
    }
}
