/*
 * Builds an input dialog around one EditText whose text, line limits and single-line mode come
 * from setters that must run before the dialog is created. The confirm button hands the EditText
 * to InputConfirmListener, which calls back notifyInput. That method forwards the text to the
 * InputCallback together with the view given to attach. The cancel button goes through
 * KeepOpenNegativeListener.
 */
package com.valnoto.wanban.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

public class InputDialogFragment extends DialogFragment {
	private String title = null;
	private String message = null;
	private String text = null;
	private View anchorView = null;
	private int minLines = 1;
	private int maxLines = 1;
	/**
	 * Read directly by InputConfirmListener to decide whether confirm appends a comma or reports
	 * the text.
	 */
	boolean multiValue = false; // 单行多值
	private boolean multiLine = true; // 多行显示
	private InputCallback listener = null;

	/**
	 * Nothing is delivered unless both setListener and attach have been called with non-null
	 * values.
	 */
	void notifyInput(String text) {
		if (listener != null && anchorView != null) {
			listener.onInput(anchorView, text);
		}
	}

	public void setListener(InputCallback listener) {
		this.listener = listener;
	}

	public void attach(View anchorView) {
		this.anchorView = anchorView;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		EditText contentText = new EditText(getActivity());
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

		contentText.setText(text);
		contentText.setSingleLine(!multiLine);
		contentText.setMinLines(minLines);
		contentText.setMaxLines(maxLines);
		// Puts the cursor after any preset text.
		contentText.setSelection(contentText.getText().length());
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setView(contentText);
		dialog.setPositiveButton("确定", new InputConfirmListener(this, contentText));
		dialog.setNegativeButton("取消", new KeepOpenNegativeListener(this));
		return dialog.create();
	}

	public void setMinLines(int minLines) {
		this.minLines = minLines;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setMultiLine(boolean multiLine) {
		this.multiLine = multiLine;
	}

	public void setMultiValue(boolean multiValue) {
		this.multiValue = multiValue;
	}
}
