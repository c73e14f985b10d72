/*
 * A plain Dialog whose only addition is a constructor that applies a given theme resource.
 */
package com.valnoto.wanban.dialog;

import android.app.Dialog;
import android.content.Context;

public class ThemedDialog extends Dialog {
	public ThemedDialog(Context context, int theme) {
		super(context, theme);
	}
}
