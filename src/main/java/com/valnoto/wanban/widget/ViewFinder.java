/*
 * Static wrappers over View.findViewById; find simply delegates to findView.
 */
package com.valnoto.wanban.widget;

import android.view.View;

/**
 * Looks up a child view by id under a row or dialog root.
 */
public final class ViewFinder {

	private ViewFinder() {
	}

	public static View find(View root, int id) {
		return findView(root, id);
	}

	/**
	 * Returns the view with the given id in root's tree (root itself included), or null.
	 */
	public static View findView(View root, int id) {
		return root.findViewById(id);
	}
}
