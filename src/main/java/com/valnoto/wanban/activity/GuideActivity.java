/*
 * Inflates activity_guide and gives its pager a GuidePagerAdapter built on this activity and its
 * support fragment manager. The adapter decides which pages appear. The activity itself keeps no
 * other state.
 */
package com.valnoto.wanban.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.valnoto.wanban.R;
import com.valnoto.wanban.adapter.GuidePagerAdapter;

/**
 * Guide pages for a first start, then the login form as the last page (only the login form once
 * the guide has been seen). LoginFragment finishes this screen when registration succeeds.
 */
public class GuideActivity extends FragmentActivity
{
    ViewPager pager;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        setContentView(R.layout.activity_guide);

        // The lookup has to follow setContentView, or the pager is not found.
        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(new GuidePagerAdapter(this, getSupportFragmentManager()));
    }
}
