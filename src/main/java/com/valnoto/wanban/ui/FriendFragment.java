/*
 * Contacts screen with two tabs: the locally stored contact list and an online-user list fetched
 * from the server. Tapping a row opens a chat. Long-pressing a contact whose type is not 0, or
 * receiving a CONTACT_OPTION broadcast, shows an option list whose choice reaches handleOption,
 * which opens a creator search, toggles following, asks for a score or confirms a delete.
 * FollowCallback and QueryContactCallback update the shared adapter, contacts and tabState fields.
 * The two receivers stay registered from onCreateView until onDestroyView.
 */
package com.valnoto.wanban.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.activity.ChatActivity;
import com.valnoto.wanban.activity.SearchResultActivity;
import com.valnoto.wanban.adapter.ContactAdapter;
import com.valnoto.wanban.common.Contact;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.dialog.CustomHintDialog;
import com.valnoto.wanban.dialog.ListDialog;
import com.valnoto.wanban.dialog.ScoreDialogBuilder;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class FriendFragment extends FormFragment implements AdapterView.OnItemClickListener, 
		AdapterView.OnItemLongClickListener 
{
	@ViewInject(id = R.id.myList, click = "onMyListClick")
	TextView myListTab;
	
	@ViewInject(id = R.id.online, click = "onOnlineClick")
	TextView onlineTab;
	
	@ViewInject(id = android.R.id.list)
	ListView listView;
	
	/**
	 * Online users from the last query reply; QueryContactCallback replaces it even when the reply
	 * code is not 0, and onResume shows it again while tabState is 1.
	 */
	List<Contact> contacts;
	/**
	 * Shared with the receivers and callbacks: reload shows the stored contacts, and setContacts
	 * shows the online list.
	 */
	ContactAdapter adapter;
	
	private ContactUpdateReceiver updateReceiver;
	private ContactOptionReceiver optionReceiver;
	
	// 0: own contact list shown, 1: online users shown
	int tabState = 0;
	
	/**
	 * Posts the wanted follow state for contact along with the session phone and authcode;
	 * FollowCallback changes the local contact only after a reply code of 0.
	 */
	private void setAttention(Contact contact, int status) {
		String address = getString(R.string.addr_server_release).concat(getString(R.string.addr_set_attention));
		AjaxParams ajaxParams = new AjaxParams();
		FinalHttp finalHttp = new FinalHttp();
		ajaxParams.put("phone", UserSession.getPhone());
		ajaxParams.put("authcode", UserSession.getEncryptedPhone());
		ajaxParams.put("contact", contact.getPhone());
		ajaxParams.put("status", String.valueOf(status));
		finalHttp.post(address, ajaxParams, new FollowCallback(this, getActivity(), contact, status));
	}
	
	// Runs the action picked from the contact option list
	void handleOption(Contact contact, int item) {
		// The cases match the ids passed to addItem when the option list is built.
		switch (item) {
		case 1:
			// Case 1 sends the contact's phone as creator to SearchResultActivity, using the same
			// "data" map format that SearchFragment uses.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("phone", UserSession.getPhone());
			params.put("authcode", UserSession.getEncryptedPhone());
			params.put("creator", contact.getPhone());
			Intent intent = new Intent(getActivity(), SearchResultActivity.class);
			intent.putExtra("data", params);
			startActivity(intent);
			break;
			
		case 4:
			// Toggle: status 0 requests 1, status 1 requests 0, and any other status sends
			// nothing.
			switch (contact.getStatus()) {
			case 0:
				setAttention(contact, 1);
				break;
			case 1:
				setAttention(contact, 0);
				break;
				
			default:
				break;
			}
			break;
			
		case 5:
			showScoreDialog(contact.getPhone());
			break;
			
		case 6:
			// Delete asks first; DeleteClickListener removes the contact only when the left button
			// is pressed.
			CustomHintDialog hintDialog = new CustomHintDialog(getActivity());
			hintDialog.setIconAndTitle(0, "删除联系人");
			hintDialog.setMessage("你确定要删除该联系人么？");
			hintDialog.setLeftButton("删除", new DeleteClickListener(this, contact));
			hintDialog.setRightButton("取消", null);
			hintDialog.show();
			break;
			
		default:
			break;
		}
	}

	/**
	 * The positive button posts the score through ScoreDialogListener; the negative button only
	 * dismisses the dialog.
	 */
	private void showScoreDialog(final String phone) {
		ScoreDialogBuilder dialogBuilder = new ScoreDialogBuilder(getActivity());
		dialogBuilder.setPositiveButton(new ScoreDialogListener(this, phone));
		dialogBuilder.setNegativeButton(new DismissListener(this));
		dialogBuilder.create().show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_friend, null);
		// Fills the @ViewInject fields and binds the tab clicks; listView is used just below, so
		// this call must come first.
		FinalActivity.initInjectedView(this, view);

		adapter = new ContactAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		updateReceiver = new ContactUpdateReceiver(this);
		// Both receivers are registered on the activity, so onDestroyView must unregister these
		// same instances; every onCreateView registers new ones.
		getActivity().registerReceiver(updateReceiver, new IntentFilter("CONTACT_UPDATE"));
		optionReceiver = new ContactOptionReceiver(this);
		getActivity().registerReceiver(optionReceiver, new IntentFilter("CONTACT_OPTION"));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the tab colours and content on return: the online tab shows the cached contacts
		// again without a new query, and otherwise stored contacts are reloaded.
		if (tabState == 1) {
			myListTab.setBackgroundColor(Color.parseColor("#59678e"));
			myListTab.setTextColor(Color.parseColor("#feeca0"));
			onlineTab.setBackgroundColor(Color.parseColor("#feeca0"));
			onlineTab.setTextColor(Color.parseColor("#59678e"));
			adapter.setContacts(contacts);
		} else {
			myListTab.setBackgroundColor(Color.parseColor("#feeca0"));
			myListTab.setTextColor(Color.parseColor("#59678e"));
			onlineTab.setBackgroundColor(Color.parseColor("#59678e"));
			onlineTab.setTextColor(Color.parseColor("#feeca0"));
			adapter.reload();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Unregisters the receivers from onCreateView before the view is torn down.
		getActivity().unregisterReceiver(updateReceiver);
		getActivity().unregisterReceiver(optionReceiver);
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Contact contact = adapter.getContact(position);
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		// The Contact is sent as an extra, matching the serializable form that
		// ContactOptionReceiver reads back.
		intent.putExtra("user", contact);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Contact contact = adapter.getContact(position);
		// Contacts of type 0 get no option list; returning true still consumes the long press, so
		// no item click follows it.
		if (contact.getType() == 0) {return true;}
		ListDialog listDialog = new ListDialog(getActivity());
		listDialog.setIconAndTitle(0, "请选择...");
		listDialog.addItem(1, 0, "查看TA发布的活动");
		if (contact.getStatus() == 0) {
			listDialog.addItem(4, 0, "关注TA发布的活动");
		} else {
			listDialog.addItem(4, 0, "取消对TA的关注");
		}
		listDialog.addItem(5, 0, "给TA评分");
		listDialog.addItem(6, 0, "删除");
		// These are the same items ContactOptionReceiver builds; ids 1, 4, 5 and 6 are the values
		// handleOption switches on.
		listDialog.setItemListener(new ContactOptionClickListener(this, contact));
		listDialog.setCenterButton("取消", null);
		listDialog.show();
		return true;
	}
	
	/**
	 * tabState is set to 0 straight away, while onOnlineClick leaves QueryContactCallback to set
	 * it to 1, and only on a zero reply code.
	 */
	public void onMyListClick(View v) {
		myListTab.setBackgroundColor(Color.parseColor("#feeca0"));
		myListTab.setTextColor(Color.parseColor("#59678e"));
		onlineTab.setBackgroundColor(Color.parseColor("#59678e"));
		onlineTab.setTextColor(Color.parseColor("#feeca0"));
		adapter.reload();
		tabState = 0;
	}
	
	/**
	 * Only sends the query; the tab colours and list change when QueryContactCallback receives the
	 * reply.
	 */
	public void onOnlineClick(View v) {
		String address = getString(R.string.addr_server_release)
				.concat(getString(R.string.addr_get_onlineuser));
		AjaxParams ajaxParams = new AjaxParams();
		FinalHttp finalHttp = new FinalHttp();
		ajaxParams.put("phone", UserSession.getPhone());
		ajaxParams.put("authcode", UserSession.getEncryptedPhone());
		finalHttp.post(address, ajaxParams, new QueryContactCallback(this, getActivity()));
	}
}
