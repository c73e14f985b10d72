/*
 * Supplies the five pages of the main pager and creates each fragment by class name from an
 * ordered class list. The page count is that list's length.
 */
package com.valnoto.wanban.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valnoto.wanban.R;
import com.valnoto.wanban.common.AppLogger;
import com.valnoto.wanban.ui.FriendFragment;
import com.valnoto.wanban.ui.MoreFragment;
import com.valnoto.wanban.ui.MyActivityFragment;
import com.valnoto.wanban.ui.PublishFragment;
import com.valnoto.wanban.ui.SearchFragment;

/** 主页导航页的适配器.*/
public class MainPagerAdapter extends FragmentPagerAdapter {
	/**
	 * The order here fixes each page's position. tabIcons lists five icons in the same order.
	 */
	private final Class[] fragmentClasses = new Class[] {
			MyActivityFragment.class,
			PublishFragment.class,
			SearchFragment.class,
			FriendFragment.class,
			MoreFragment.class
	};
	
	private final int[] tabIcons = new int[] {
			R.drawable.tab_selector_mine,
			R.drawable.tab_selector_launch,
			R.drawable.tab_selector_search,
			R.drawable.tab_selector_friend,
			R.drawable.tab_selector_more
	};
	
	private Context context;
	
	public MainPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		AppLogger.error("zhangsan", "position:" + position);
		// Fragment.instantiate builds the fragment through its public no-argument constructor.
		// FragmentPagerAdapter calls getItem only for a page its FragmentManager does not already
		// hold.
		return Fragment.instantiate(context, fragmentClasses[position].getName());
	}

	@Override
	public int getCount() {
		return fragmentClasses.length;
	}
}
