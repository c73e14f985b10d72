/*
 * Assigns integer handles to layout resources: activities, custom dialogs, fragments, list item
 * rows and a time picker. The 42 values run from 0x7f030000 to 0x7f030029, one step per line in
 * declaration order, and as compile-time constants they are copied into each class that reads them
 * at compile time.
 */
package com.valnoto.wanban;

public final class LayoutResources
{
	public static final int activity_about = 0x7f030000;
	public static final int activity_chat = 0x7f030001;
	public static final int activity_detail = 0x7f030002;
	public static final int activity_feedback = 0x7f030003;
	public static final int activity_guide = 0x7f030004;
	public static final int activity_image_preview = 0x7f030005;
	public static final int activity_join = 0x7f030006;
	public static final int activity_joiner = 0x7f030007;
	public static final int activity_launch = 0x7f030008;
	/**
	 * activity_main here is 0x7f030009. MenuResources.activity_main is a separate value,
	 * 0x7f0d0000, so the two are not interchangeable.
	 */
	public static final int activity_main = 0x7f030009;
	public static final int activity_modify = 0x7f03000a;
	public static final int activity_my_info = 0x7f03000b;
	public static final int activity_protocol = 0x7f03000c;
	public static final int activity_register = 0x7f03000d;
	public static final int activity_reset_password = 0x7f03000e;
	public static final int activity_search_result = 0x7f03000f;
	public static final int activity_update = 0x7f030010;
	/**
	 * The five dialog_* layouts are consecutive, 0x7f030011 to 0x7f030015.
	 */
	public static final int dialog_custom_hint = 0x7f030011;
	public static final int dialog_custom_input = 0x7f030012;
	public static final int dialog_custom_list = 0x7f030013;
	public static final int dialog_custom_radio = 0x7f030014;
	public static final int dialog_user_score = 0x7f030015;
	/**
	 * fragment_date_time_picker is a fragment layout with its own handle, distinct from timepicker
	 * at the end of the class.
	 */
	public static final int fragment_date_time_picker = 0x7f030016;
	public static final int fragment_friend = 0x7f030017;
	public static final int fragment_launch = 0x7f030018;
	public static final int fragment_login = 0x7f030019;
	public static final int fragment_more = 0x7f03001a;
	public static final int fragment_myactivity = 0x7f03001b;
	public static final int fragment_search = 0x7f03001c;
	/**
	 * Chat item rows: one date row, then recv variants for audio, image and text, then the
	 * matching send variants, spanning 0x7f03001d to 0x7f030023.
	 */
	public static final int item_chat_date = 0x7f03001d;
	public static final int item_chat_recv_audio = 0x7f03001e;
	public static final int item_chat_recv_image = 0x7f03001f;
	public static final int item_chat_recv_text = 0x7f030020;
	public static final int item_chat_send_audio = 0x7f030021;
	public static final int item_chat_send_image = 0x7f030022;
	public static final int item_chat_send_text = 0x7f030023;
	/**
	 * item_custom_dialog_list is a row layout with its own handle, separate from
	 * dialog_custom_list above.
	 */
	public static final int item_custom_dialog_list = 0x7f030024;
	public static final int item_friend = 0x7f030025;
	public static final int item_joiner = 0x7f030026;
	public static final int item_myactivity = 0x7f030027;
	public static final int item_search_result = 0x7f030028;
	public static final int timepicker = 0x7f030029;
}
