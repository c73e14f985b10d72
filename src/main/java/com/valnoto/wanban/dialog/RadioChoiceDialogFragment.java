/*
 * Shows a title, a message and up to three radio options from the dialog_custom_radio layout. The
 * confirm button reports the chosen index through RadioConfirmListener and then ChoiceListener,
 * while cancel only closes the dialog. Title, message and options are saved with the instance
 * state; when that state is present, it replaces anything set through the setters.
 */
package com.valnoto.wanban.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valnoto.wanban.R;

/**
 * 单个信息
 */
public class RadioChoiceDialogFragment extends DialogFragment {
	private String title = null;
	private String message = null;
	private String[] options = null;
	private ChoiceListener listener = null;

	void notifySelected(int index) {
		if (listener != null) {
			listener.onChoose(index);
		}
	}

	public void setListener(ChoiceListener listener) {
		this.listener = listener;
	}

	/**
	 * The array must hold at least three entries, because onCreateDialog reads indexes 0 to 2. A
	 * null third entry, as in {"Yes", "No", null}, hides the third button.
	 */
	public void setOptions(String[] options) {
		this.options = options;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_custom_radio, null);
		TextView messageView = (TextView) view.findViewById(R.id.message);
		RadioButton answer1 = (RadioButton) view.findViewById(R.id.answer0);
		RadioButton answer2 = (RadioButton) view.findViewById(R.id.answer1);
		RadioButton answer3 = (RadioButton) view.findViewById(R.id.answer2);
		RadioGroup answers = (RadioGroup) view.findViewById(R.id.answers);

		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

		// A fragment recreated by the system gets its title, message and options back from the
		// saved state.
		if (savedInstanceState != null) {
			title = savedInstanceState.getString("title");
			message = savedInstanceState.getString("message");
			options = savedInstanceState.getStringArray("options");
		}
		messageView.setText(message);
		dialog.setTitle(title);
		dialog.setView(view);
		answer1.setText(options[0]);
		answer2.setText(options[1]);
		if (options[2] != null) {
			answer3.setText(options[2]);
		} else {
			answer3.setVisibility(View.GONE);
		}
		// Only the first two buttons are passed on, because the listener maps any other checked id
		// to index 2.
		dialog.setPositiveButton("确定", new RadioConfirmListener(this, answers, answer1, answer2));
		dialog.setNegativeButton("取消", null);
		return dialog.create();
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", title);
		outState.putString("message", message);
		// The keys must match the reads in onCreateDialog, so that a recreated dialog has its
		// options back before they are indexed.
		outState.putStringArray("options", options);
	}
}
