/*
 * Click handler for the middle heart level: it sets ScoreDialogBuilder.score to 6, shows hearts
 * 1–3 solid and hearts 4–5 empty. The score is twice the number of solid hearts, and the item
 * click listeners later pass it on.
 */
package com.valnoto.wanban.dialog;

import android.view.View;
import android.widget.ImageView;

import com.valnoto.wanban.R;

class HeartLevel6Listener implements android.view.View.OnClickListener {
	final ScoreDialogBuilder owner;

	private final ImageView heart1;
	private final ImageView heart2;
	private final ImageView heart3;
	private final ImageView heart4;
	private final ImageView heart5;

	HeartLevel6Listener(ScoreDialogBuilder builder,
						ImageView lblHeart1, ImageView lblHeart2,
						ImageView lblHeart3, ImageView lblHeart4, ImageView lblHeart5) {
		owner = builder;
		heart1 = lblHeart1;
		heart2 = lblHeart2;
		heart3 = lblHeart3;
		heart4 = lblHeart4;
		heart5 = lblHeart5;
	}

	/**
	 * Every heart image is set, so any earlier selection is fully overwritten, whether it had
	 * filled more or fewer hearts.
	 */
	@Override
	public void onClick(View v) {
		owner.score = 6;
		heart1.setImageResource(R.drawable.ic_heart_solid);
		heart2.setImageResource(R.drawable.ic_heart_solid);
		heart3.setImageResource(R.drawable.ic_heart_solid);
		heart4.setImageResource(R.drawable.ic_heart_null);
		heart5.setImageResource(R.drawable.ic_heart_null);
	}
}
