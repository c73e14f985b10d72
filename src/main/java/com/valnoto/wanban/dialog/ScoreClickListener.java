/*
 * Click handler for the first heart of the score dialog. It toggles the builder's shared score
 * between 0 and 2 and redraws the hearts to match.
 */
package com.valnoto.wanban.dialog;

import android.view.View;
import android.widget.ImageView;

import com.valnoto.wanban.R;

class ScoreClickListener implements View.OnClickListener {
	final ScoreDialogBuilder owner;
	private final ImageView star1;
	private final ImageView star2;
	private final ImageView star3;
	private final ImageView star4;
	private final ImageView star5;

	ScoreClickListener(ScoreDialogBuilder owner, ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5) {
		this.owner = owner;
		this.star1 = star1;
		this.star2 = star2;
		this.star3 = star3;
		this.star4 = star4;
		this.star5 = star5;
	}

	@Override
	public void onClick(View v) {
		// Example: a score of 2 becomes 0 with an empty first heart, while any other value, such
		// as 6, becomes 2 with a solid one. The other four hearts are always emptied.
		if (owner.score == 2) {
			owner.score = 0;
			star1.setImageResource(R.drawable.ic_heart_null);
		} else {
			owner.score = 2;
			star1.setImageResource(R.drawable.ic_heart_solid);
		}
		star2.setImageResource(R.drawable.ic_heart_null);
		star3.setImageResource(R.drawable.ic_heart_null);
		star4.setImageResource(R.drawable.ic_heart_null);
		star5.setImageResource(R.drawable.ic_heart_null);
	}
}
