/*
 * Draws attention to an invalid field by moving focus to the given TextView and playing the
 * activity's shake animation on it.
 */
package com.valnoto.wanban.activity;

import android.widget.TextView;

class ViewFocusHighlighter implements ValueCallback<TextView> {

    final BaseActivity activity;

    ViewFocusHighlighter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(TextView view) {
        view.requestFocus();
        view.startAnimation(activity.shakeAnimation);
    }
}
