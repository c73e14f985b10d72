/*
 * Shows joiners as rows with photo, name, credit, member counts and vehicle seats, and draws the
 * name red when it matches selfPhone. Calling update swaps in the list, the phone and the mode,
 * then asks for a redraw. Every row except the session user's own gets find, chat and more
 * buttons, and their listeners broadcast the chosen action with that joiner.
 */
package com.valnoto.wanban.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.bean.user.Joiner;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.update.ImageCodec;
import com.valnoto.wanban.widget.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class JoinerAdapter extends BaseAdapter {
	Context context;
	private List<Joiner> joiners;
	/**
	 * Set by update. Only mode 3 shows the vehicle line.
	 */
	private int mode;
	/**
	 * Phone whose name is drawn red. It is separate from the session phone that hides the option
	 * buttons.
	 */
	private String selfPhone;
	
	public JoinerAdapter(Context context) {
		this.context = context;
		this.joiners = new ArrayList<Joiner>();
	}
	
	public Joiner getJoiner(int position) {
		return joiners == null ? null : joiners.get(position);
	}
	
	public void clear() {
		if (joiners != null) {
			joiners.clear();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps the given list itself, not a copy, so clear() and the caller's later changes act on
	 * the same list.
	 */
	public void update(List<Joiner> joiners, String selfPhone, int mode) {
		this.joiners = joiners;
		this.selfPhone = selfPhone;
		this.mode = mode;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return joiners == null ? 0 : joiners.size();
	}

	@Override
	public Object getItem(int position) {
		return getJoiner(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_joiner, null);
		}
		ImageView photo = (ImageView) ViewFinder.find(convertView, R.id.photo);
		TextView name = (TextView) ViewFinder.find(convertView, R.id.name);
		TextView credit = (TextView) ViewFinder.find(convertView, R.id.credit);
		TextView male = (TextView) ViewFinder.find(convertView, R.id.male);
		TextView female = (TextView) ViewFinder.find(convertView, R.id.female);
		TextView vehicle = (TextView) ViewFinder.find(convertView, R.id.vehicle);
		
		View option = ViewFinder.find(convertView, R.id.option);
		ImageView find = (ImageView) ViewFinder.find(convertView, R.id.find);
		ImageView chat = (ImageView) ViewFinder.find(convertView, R.id.chat);
		ImageView more = (ImageView) ViewFinder.find(convertView, R.id.more);
		
		Joiner joiner = getJoiner(position);
		if (joiner.getPhoto() == null) {
			if (joiner.getSex() == 0)// 男
				photo.setImageResource(R.drawable.ic_boy);
			else
				photo.setImageResource(R.drawable.ic_girl);
		} else {
			byte[] photoBuffer = ImageCodec.decode(joiner.getPhoto());
			Bitmap photoBitmap = BitmapFactory.decodeByteArray(photoBuffer, 0, photoBuffer.length);
			photo.setImageBitmap(photoBitmap);
		}
		
		name.setText(joiner.getName());
		// Both colours are set, so a recycled row never keeps the red of an earlier joiner.
		if (joiner.getPhone().equals(selfPhone)) {
			name.setTextColor(Color.rgb(255, 0, 0));
		}			
		else {
			name.setTextColor(Color.parseColor("#596690"));
		}				
		credit.setText(joiner.getCredit());
		male.setText(String.valueOf(joiner.getMale()));
		female.setText(String.valueOf(joiner.getFemale()));
		// Free seats are seats less the male and female counts. For example, 5 seats with 1 male
		// and 2 female show 2 free.
		if (joiner.getVehicle() == 0)
			vehicle.setText("无车");
		else
			vehicle.setText("有车(" + (joiner.getSeats() - joiner.getMale() - joiner.getFemale()) + "个空位)");
		
		// INVISIBLE hides the vehicle line but keeps its space in the layout.
		if (mode == 3)
			vehicle.setVisibility(View.VISIBLE);
		else
			vehicle.setVisibility(View.INVISIBLE);
		
		// The session user's own row gets no option buttons. Other rows get new listeners on every
		// bind, so a recycled row acts on its current joiner.
		if (joiner.getPhone().equals(UserSession.getPhone())) {
			option.setVisibility(View.INVISIBLE);
		}
		else {
			option.setVisibility(View.VISIBLE);
			find.setOnClickListener(new JoinerFindListener(this, joiner));
			chat.setOnClickListener(new JoinerChatListener(this, joiner));
			more.setOnClickListener(new JoinerMoreListener(this, joiner));
		}
		
		return convertView;
	}
}
