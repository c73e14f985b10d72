/*
 * Row-click handler for ListDialog: it passes the dialog and the chosen row's stored value, not
 * its position, to itemListener, then dismisses.
 */
package com.valnoto.wanban.dialog;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final ListDialog dialog;

	ListItemClickListener(ListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.itemListener.onClick(dialog, dialog.adapter.getItemValue(position));
		dialog.dismiss();
	}
}
