/*
 * A fragment holding one full-size ImageView that shows the drawable resource id stored under
 * IMAGE_ID_KEY. The id comes from the arguments the first time and from saved state after the
 * fragment is recreated.
 */
package com.valnoto.wanban.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageFragment extends Fragment {
	
	public static final String IMAGE_ID_KEY = "imageId";

	private int imageId = -1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView view = new ImageView(getActivity());
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Saved state is read before the arguments, so a recreated fragment shows the image it had
		// before.
		if (savedInstanceState != null) {
			imageId = savedInstanceState.getInt(IMAGE_ID_KEY);
		} else {
			imageId = getArguments().getInt(IMAGE_ID_KEY);
		}
		view.setBackgroundResource(imageId);
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only positive ids are saved; with the key missing, getInt returns 0 on restore.
		if (imageId > 0) {
			outState.putInt(IMAGE_ID_KEY, imageId);
		}
	}
}
