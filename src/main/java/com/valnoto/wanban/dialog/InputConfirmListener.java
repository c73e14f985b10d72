/*
 * Confirm-button handler for the input dialog. In single-value mode it reports the text at once;
 * in multi-value mode a non-empty entry without a trailing comma gets one appended, and the dialog
 * stays open for the next value.
 */
package com.valnoto.wanban.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

class InputConfirmListener implements DialogInterface.OnClickListener {
	final InputDialogFragment owner;
	private final EditText input;

	InputConfirmListener(InputDialogFragment owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String value = input.getText().toString();
		if (owner.multiValue) {
			// Example: "abc" becomes "abc," with the cursor at 4 and nothing reported; a second
			// confirm on "abc," reports it and closes. An empty field is reported as the empty
			// string.
			if (value.length() == 0 || value.endsWith(",")) {
				try {
					java.lang.reflect.Field field;
					// Setting mShowing, the private flag on the dialog's superclass, to true lets
					// the button's usual dismissal go ahead; any failure is only printed.
					field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				owner.notifyInput(value);
			} else {
				try {
					java.lang.reflect.Field field;
					// Clearing the flag keeps the dialog on screen after this click.
					field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				input.setText(value + ",");
				input.setSelection(value.length() + 1);
			}
		} else {
			owner.notifyInput(value);
		}
	}
}
