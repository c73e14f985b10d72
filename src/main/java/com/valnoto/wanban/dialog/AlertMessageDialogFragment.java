/*
 * Shows a dialog with a title, a message and a single confirm button that only closes it. Both
 * texts come from the setters, are written to the saved state, and are read back when the fragment
 * is recreated, replacing whatever the setters set.
 */
package com.valnoto.wanban.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 显示提示
 */
public class AlertMessageDialogFragment extends DialogFragment {
	private String title = null;
	private String message = null;

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

		// A fragment recreated by the system gets its title and message back from the saved state.
		if (savedInstanceState != null) {
			title = savedInstanceState.getString("title");
			message = savedInstanceState.getString("message");
		}
		dialog.setTitle(title);

		dialog.setMessage(message);

		dialog.setPositiveButton("确定", null);

		return dialog.create();
	}

	public void setMessage(String msg) {
		this.message = msg;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreateDialog, or a recreated dialog comes
		// up blank.
		outState.putString("title", title);
		outState.putString("message", message);
	}
}
