/*
 * Feeds a list view with activity rows. The adapter holds its own list, setActivities refills it
 * and asks for a redraw, and getView binds the activity at each position to a new or recycled row.
 * Each row shows the creator's photo or a stock icon, the name, start, destination, member counts
 * and a status label. Because rows are reused, every view is written on every bind.
 */
package com.valnoto.wanban.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.bean.activity.Activity;
import com.valnoto.wanban.bean.user.Members;
import com.valnoto.wanban.common.User;
import com.valnoto.wanban.update.ImageCodec;
import com.valnoto.wanban.widget.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Created empty in the constructor, so getCount is 0 before the first setActivities.
	 */
	private List<Activity> activities;

	public ActivityAdapter(Context context) {
		this.context = context;
		activities = new ArrayList<Activity>();
	}

	public Activity getActivity(int position) {
		return activities.get(position);
	}

	/**
	 * Copies the given items into the adapter's own list, so later changes to the caller's list
	 * are not seen until this is called again. The argument must not be null, because addAll would
	 * throw.
	 */
	public void setActivities(List<Activity> activities) {
		if (this.activities != null) {
			this.activities.clear();
			this.activities.addAll(activities);
		}
		else {
			this.activities = activities;
		}
			
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return activities.size();
	}

	@Override
	public Object getItem(int position) {
		return getActivity(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with an activity when the list is
		// refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to recycle, so one is inflated. Otherwise the
		// old row's views are reused and overwritten below.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_myactivity, null);
		}
		ImageView photo = (ImageView) ViewFinder.find(convertView, R.id.photo);
		TextView name = (TextView) ViewFinder.find(convertView, R.id.name);
		TextView time = (TextView) ViewFinder.find(convertView, R.id.time);
		TextView dest = (TextView) ViewFinder.find(convertView, R.id.dest);
		TextView female = (TextView) ViewFinder.find(convertView, R.id.female);
		TextView male = (TextView) ViewFinder.find(convertView, R.id.male);
		TextView status = (TextView) ViewFinder.find(convertView, R.id.status);

		Activity act = getActivity(position);
		User creator = act.getCreator();
		// A creator without photo data gets a stock icon chosen by sex. Any sex other than 0 gets
		// the girl icon.
		if (creator.getPhoto() == null) {
			if (creator.getSex() == 0)// 男
				photo.setImageResource(R.drawable.ic_boy);
			else
				photo.setImageResource(R.drawable.ic_girl);
		} else {
			// The stored photo is turned into bytes by ImageCodec and then into a bitmap.
			byte[] photoBuffer = ImageCodec.decode(creator.getPhoto());
			Bitmap photoBitmap = BitmapFactory.decodeByteArray(photoBuffer, 0, photoBuffer.length);
			photo.setImageBitmap(photoBitmap);
		}

		name.setText(act.getName());
		time.setText(act.getStart());
		dest.setText(act.getDest());
		Members members = act.getMembers();
		// Counts are set when members are present, and cleared otherwise, as a recycled row may
		// still show those of an earlier activity.
		if (members != null) {
			male.setText(Integer.toString(members.getMale()));
			female.setText(Integer.toString(members.getFemale()));
		} else {
			male.setText("");
			female.setText("");
		}
		
		// Statuses 1, 2 and 3 set a label. Any other value clears the label a recycled row may hold.
		switch (act.getStatus()) {
		case 1:
			status.setText("进行中");
			break;
		case 2:
			status.setText("已关闭");
			break;
		case 3:
			status.setText("已撤销");
			break;
		default:
			status.setText("");
			break;
		}
		return convertView;
	}
}
