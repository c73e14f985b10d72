/*
 * Backs a list of joiners. Each row shows a name and credit, with call and message icons that are
 * hidden on the signed-in user's own row. Rows are recycled, so every bind resets visibility and
 * attaches fresh listeners that hold this adapter and the row's user. Those listeners reach back
 * through the package-visible context to start screens. requestUserInfo sends a user lookup whose
 * reply goes to QueryUserCallback.
 */
package com.valnoto.wanban.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.bean.user.Joiner;
import com.valnoto.wanban.common.User;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.widget.ViewFinder;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * The list stays null until setJoiners is called, and getCount then reports 0.
 */
public class JoinerContactAdapter extends BaseAdapter {
	/**
	 * Package-visible so ContactCallListener and the other listeners can start activities and send
	 * broadcasts with it.
	 */
	Context context;
	private List<Joiner> joiners;

	public JoinerContactAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Tells receivers in this app that a contact was saved. setPackage keeps the broadcast inside
	 * the package.
	 */
	final void notifyContactUpdate() {
		Intent intent = new Intent();
		intent.setAction("CONTACT_UPDATE");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	/**
	 * Authenticates with the session phone and its encrypted form, and asks about the given user.
	 * The result is handled by QueryUserCallback; resent marks the one repeat of a failed query.
	 */
	void requestUserInfo(String phone, boolean resent) {
		// The URL is the release server address followed by the query path, both taken from string
		// resources.
		String url = context.getString(R.string.addr_server_release).concat(context.getString(R.string.addr_query_user));
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("phone", UserSession.getPhone());
		params.put("authcode", UserSession.getEncryptedPhone());
		params.put("user", phone);
		fh.get(url, params, new QueryUserCallback(this, phone, resent));
	}

	/**
	 * A position outside the list throws from List.get rather than returning null; null comes back
	 * only before setJoiners.
	 */
	public User getUser(int position) {
		return joiners == null ? null : joiners.get(position);
	}

	/**
	 * The first list given is kept by reference. Later calls clear that same list and refill it,
	 * which changes the caller's first list.
	 */
	public void setJoiners(List<Joiner> joiners) {
		if (this.joiners != null) {
			this.joiners.clear();
			this.joiners.addAll(joiners);
		}
		else {
			this.joiners = joiners;
		}

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return joiners == null ? 0 : joiners.size();
	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated without a parent, so only a new row is created here; a recycled row is
			// reused as it is.
			convertView = inflater.inflate(R.layout.item_joiner, null);
		}
		TextView name = (TextView) ViewFinder.find(convertView, R.id.name);
		TextView credit = (TextView) ViewFinder.find(convertView, R.id.credit);
		ImageView phone = (ImageView) ViewFinder.find(convertView, R.id.phone);
		ImageView message = (ImageView) ViewFinder.find(convertView, R.id.message);

		User joiner = getUser(position);
		name.setText(joiner.getName());
		credit.setText("信用度：" + joiner.getCredit());
		// Both icons are made visible first because a recycled row may have hidden them for the
		// user's own entry.
		phone.setVisibility(View.VISIBLE);
		message.setVisibility(View.VISIBLE);
		// The row's user is compared with the session phone, because the phone is the user's id.
		if (joiner.getPhone().equals(UserSession.getPhone())) {
			phone.setVisibility(View.GONE);
			message.setVisibility(View.GONE);
		}
		
		// Listeners are set on every bind so a recycled row acts on its current user.
		phone.setOnClickListener(new ContactCallListener(this, joiner));
		message.setOnClickListener(new ContactChatListener(this, joiner));

		return convertView;
	}
}
