/*
 * Builds a themed dialog from the dialog_user_score layout, with five heart images plus an ok view
 * and a cancel view. Each heart gets its own click listener, all writing to this builder's score
 * field. The ok and cancel listeners receive both the builder and the dialog. setPositiveButton
 * and setNegativeButton store listeners in package-visible fields and return the builder for
 * chaining.
 */
package com.valnoto.wanban.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.widget.ViewFinder;

public class ScoreDialogBuilder {
	private Context context;
	/**
	 * Shared with the heart listeners in this package. It starts at 0 and is not reset by create,
	 * so a second dialog from the same builder starts with the last score.
	 */
	int score;
	/**
	 * Package-visible so that listeners handed this builder can reach it.
	 */
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;

	public ScoreDialogBuilder(Context context) {
		this.context = context;
		this.score = 0;
	}

	public ThemedDialog create() {
		final ThemedDialog dialog = new ThemedDialog(this.context, R.style.CustomDialog);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.dialog_user_score, null);
		dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setContentView(view);

		// 设置星级
		final ImageView score1 = (ImageView) ViewFinder.find(view, R.id.score1);
		final ImageView score2 = (ImageView) ViewFinder.find(view, R.id.score2);
		final ImageView score3 = (ImageView) ViewFinder.find(view, R.id.score3);
		final ImageView score4 = (ImageView) ViewFinder.find(view, R.id.score4);
		final ImageView score5 = (ImageView) ViewFinder.find(view, R.id.score5);

		// 确定
		final TextView ok = (TextView) ViewFinder.find(view, R.id.ok);
		final TextView cancel = (TextView) ViewFinder.find(view, R.id.cancel);

		// Every heart listener gets all five images so it can redraw the whole row.
		score1.setOnClickListener(new ScoreClickListener(this, score1, score2, score3, score4, score5));
		score2.setOnClickListener(new HeartLevel4Listener(this, score1, score2, score3, score4, score5));
		score3.setOnClickListener(new HeartLevel6Listener(this, score1, score2, score3, score4, score5));
		score4.setOnClickListener(new HeartLevel8Listener(this, score1, score2, score3, score4, score5));
		score5.setOnClickListener(new HeartLevel10Listener(this, score1, score2, score3, score4, score5));

		ok.setOnClickListener(new ItemPositiveClickListener(this, dialog));
		cancel.setOnClickListener(new ItemNegativeClickListener(this, dialog));

		return dialog;
	}

	public ScoreDialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
		positiveListener = listener;
		return this;
	}

	public ScoreDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
		negativeListener = listener;
		return this;
	}
}
