/*
 * One-argument callback interface; FocusAnimator implements it to focus and shake a TextView.
 */
package com.valnoto.wanban.ui;

interface Consumer<T> {
	void accept(T t);
}
