/*
 * Supplies the guide pager's pages: on first launch, five guide images followed by the login page;
 * once the launched preference is true, only the login page. The flag is read once in the
 * constructor, so a later change to the preference does not reach an existing adapter.
 */
package com.valnoto.wanban.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valnoto.wanban.R;
import com.valnoto.wanban.database.AppPreferences;
import com.valnoto.wanban.ui.ImageFragment;
import com.valnoto.wanban.ui.LoginFragment;

public class GuidePagerAdapter extends FragmentPagerAdapter {
	private Context context;
	private boolean launched;
	/**
	 * Page count including the login page, one more than guideImages holds.
	 */
	private static final int IMAGE_COUNT = 6;
	private static final int[] guideImages = {
		R.drawable.guide_1,
		R.drawable.guide_2,
		R.drawable.guide_3,
		R.drawable.guide_4,
		R.drawable.guide_5
	};
	
	public GuidePagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
		launched = AppPreferences.getBoolean(context, "launched");
	}
	
	@Override
	public int getCount() {
		return launched ? 1 : IMAGE_COUNT;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// With 6 pages, positions 0–4 show guideImages[0] to [4] and position 5 is login; position
		// % IMAGE_COUNT equals position there. When launched, the single position 0 is login.
		if(launched || position >= IMAGE_COUNT - 1) {
			fragment = Fragment.instantiate(context, LoginFragment.class.getName());
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt(ImageFragment.IMAGE_ID_KEY, guideImages[position % IMAGE_COUNT]);
			fragment = Fragment.instantiate(context, ImageFragment.class.getName(), bundle);
		}
		return fragment;
	}

}
