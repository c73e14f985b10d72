/*
 * Draws attention to a form field: it focuses the given TextView, then plays the fragment's
 * shakeAnimation on it.
 */
package com.valnoto.wanban.ui;

import android.widget.TextView;

final class FocusAnimator implements Consumer<TextView> {
	FocusAnimator(FormFragment fragment) {
		this.fragment = fragment;
	}
	
	private final FormFragment fragment;

	@Override
	public void accept(TextView t) {
		t.requestFocus();
		t.startAnimation(fragment.shakeAnimation);
	}
}
