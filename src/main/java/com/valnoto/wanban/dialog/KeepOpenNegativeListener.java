/*
 * Cancel-button handler for the input dialog that sets the private mShowing flag on the dialog's
 * superclass back to true. This lets the cancel click close the dialog even after a multi-value
 * confirm cleared the flag; failures are only printed.
 */
package com.valnoto.wanban.dialog;

import android.content.DialogInterface;

class KeepOpenNegativeListener implements DialogInterface.OnClickListener {
	final InputDialogFragment owner;

	KeepOpenNegativeListener(InputDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			java.lang.reflect.Field field;
			field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
