/*
 * Shows a page from the server, built from the server address and protocol path resources, in a
 * WebView with JavaScript enabled; the back button closes the screen.
 */
package com.valnoto.wanban.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.valnoto.wanban.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class ProtocolActivity extends BaseActivity
{
    @ViewInject(id = R.id.back, click = "onBackClick")
    ImageView backButton;
    @ViewInject(id = R.id.webView)
    WebView webView;

    public void onBackClick(View view)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        setContentView(R.layout.activity_protocol);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.loadUrl(getString(R.string.addr_server_release) + getString(R.string.addr_protocol));
    }
}
