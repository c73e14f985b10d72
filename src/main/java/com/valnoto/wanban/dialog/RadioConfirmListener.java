/*
 * Turns the checked radio button into an index for the owner: the first button gives 0, the second
 * gives 1, and anything else gives 2.
 */
package com.valnoto.wanban.dialog;

import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class RadioConfirmListener implements DialogInterface.OnClickListener {
	final RadioChoiceDialogFragment owner;
	private final RadioGroup group;
	private final RadioButton firstButton;
	private final RadioButton secondButton;

	RadioConfirmListener(RadioChoiceDialogFragment owner, RadioGroup group, RadioButton answer1, RadioButton answer2) {
		this.owner = owner;
		this.group = group;
		this.firstButton = answer1;
		this.secondButton = answer2;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int selectedId = group.getCheckedRadioButtonId();
		// getCheckedRadioButtonId returns -1 when nothing is checked, and that case also falls
		// through to 2.
		int answer = selectedId == firstButton.getId() ? 0 : (selectedId == secondButton.getId() ? 1 : 2);
		owner.notifySelected(answer);
	}
}
