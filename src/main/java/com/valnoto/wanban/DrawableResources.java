/*
 * Assigns integer handles to drawable resources, grouped by name prefix: bg_ backgrounds, chat
 * audio images, guide images, ic_ icons, login images, tab selectors and vpi__ tab images. The 103
 * constants run from 0x7f020000 to 0x7f020066, one step per line in declaration order. As
 * compile-time constants they are inlined at compile time and can serve as switch case labels.
 * Some names, such as name and logo, also appear in ViewIds with other values, so the class name
 * must stay on each reference.
 */
package com.valnoto.wanban;

public final class DrawableResources
{
	/**
	 * bg_chat_recv and bg_chat_send follow bg_chat at adjacent values, the same recv/send split
	 * used by the chat_audio_* entries below.
	 */
	public static final int bg_chat = 0x7f020000;
	public static final int bg_chat_recv = 0x7f020001;
	public static final int bg_chat_send = 0x7f020002;
	public static final int bg_dest = 0x7f020003;
	public static final int bg_frame_blue = 0x7f020004;
	public static final int bg_frame_joiner = 0x7f020005;
	public static final int bg_frame_myactivity = 0x7f020006;
	public static final int bg_frame_red = 0x7f020007;
	public static final int bg_login = 0x7f020008;
	public static final int bg_more_cell = 0x7f020009;
	public static final int bg_start = 0x7f02000a;
	public static final int bg_wheel = 0x7f02000b;
	public static final int bg_wheel_text = 0x7f02000c;
	public static final int bg_yellow = 0x7f02000d;
	/**
	 * Play and stop images each come as a recv/send pair; the four values run 0x7f02000e to
	 * 0x7f020011.
	 */
	public static final int chat_audio_play_recv = 0x7f02000e;
	public static final int chat_audio_play_send = 0x7f02000f;
	public static final int chat_audio_stop_recv = 0x7f020010;
	public static final int chat_audio_stop_send = 0x7f020011;
	/**
	 * guide_1 to guide_5 are consecutive, 0x7f020012 to 0x7f020016, so for this set guide_n equals
	 * guide_1 plus n minus one, e.g. guide_4 is 0x7f020012 plus 3.
	 */
	public static final int guide_1 = 0x7f020012;
	public static final int guide_2 = 0x7f020013;
	public static final int guide_3 = 0x7f020014;
	public static final int guide_4 = 0x7f020015;
	public static final int guide_5 = 0x7f020016;
	/**
	 * Names with a 2 suffix, such as ic_arrow_down2, are separate entries, each one value above
	 * its unsuffixed name.
	 */
	public static final int ic_arrow_down = 0x7f020017;
	public static final int ic_arrow_down2 = 0x7f020018;
	public static final int ic_arrow_right = 0x7f020019;
	public static final int ic_arrow_right2 = 0x7f02001a;
	public static final int ic_back = 0x7f02001b;
	public static final int ic_boy = 0x7f02001c;
	public static final int ic_chat = 0x7f02001d;
	/**
	 * The seven ic_chat_* icons sit together, from ic_chat_camera at 0x7f02001e to ic_chat_show at
	 * 0x7f020024.
	 */
	public static final int ic_chat_camera = 0x7f02001e;
	public static final int ic_chat_edit = 0x7f02001f;
	public static final int ic_chat_hide = 0x7f020020;
	public static final int ic_chat_location = 0x7f020021;
	public static final int ic_chat_micphone = 0x7f020022;
	public static final int ic_chat_picture = 0x7f020023;
	public static final int ic_chat_show = 0x7f020024;
	public static final int ic_checkedbox = 0x7f020025;
	public static final int ic_clear = 0x7f020026;
	public static final int ic_clock = 0x7f020027;
	public static final int ic_contact_option = 0x7f020028;
	public static final int ic_dest = 0x7f020029;
	/**
	 * The nine ic_detail_* icons run from 0x7f02002a to 0x7f020032.
	 */
	public static final int ic_detail_address = 0x7f02002a;
	public static final int ic_detail_joiner = 0x7f02002b;
	public static final int ic_detail_members = 0x7f02002c;
	public static final int ic_detail_remark = 0x7f02002d;
	public static final int ic_detail_schedule = 0x7f02002e;
	public static final int ic_detail_taskname = 0x7f02002f;
	public static final int ic_detail_time = 0x7f020030;
	public static final int ic_detail_traffic = 0x7f020031;
	public static final int ic_detail_vehicle = 0x7f020032;
	public static final int ic_edit = 0x7f020033;
	public static final int ic_female = 0x7f020034;
	public static final int ic_female2 = 0x7f020035;
	public static final int ic_find = 0x7f020036;
	public static final int ic_foot = 0x7f020037;
	/**
	 * Each of friend, launch, mine, more and search has an _normal and a _selected icon at
	 * adjacent values, normal first; ic_more at 0x7f020047 is a separate handle.
	 */
	public static final int ic_friend_normal = 0x7f020038;
	public static final int ic_friend_selected = 0x7f020039;
	public static final int ic_girl = 0x7f02003a;
	public static final int ic_heart_null = 0x7f02003b;
	public static final int ic_heart_solid = 0x7f02003c;
	public static final int ic_join_mans = 0x7f02003d;
	public static final int ic_join_vehicle = 0x7f02003e;
	public static final int ic_keys = 0x7f02003f;
	public static final int ic_launch_normal = 0x7f020040;
	public static final int ic_launch_selected = 0x7f020041;
	public static final int ic_male = 0x7f020042;
	public static final int ic_male2 = 0x7f020043;
	public static final int ic_micphone = 0x7f020044;
	public static final int ic_mine_normal = 0x7f020045;
	public static final int ic_mine_selected = 0x7f020046;
	public static final int ic_more = 0x7f020047;
	public static final int ic_more_normal = 0x7f020048;
	public static final int ic_more_selected = 0x7f020049;
	/**
	 * The five ic_publish_* entries run from 0x7f02004a to 0x7f02004e.
	 */
	public static final int ic_publish_remark = 0x7f02004a;
	public static final int ic_publish_schedule = 0x7f02004b;
	public static final int ic_publish_start = 0x7f02004c;
	public static final int ic_publish_taskname = 0x7f02004d;
	public static final int ic_publish_traffic = 0x7f02004e;
	public static final int ic_search = 0x7f02004f;
	public static final int ic_search_normal = 0x7f020050;
	public static final int ic_search_selected = 0x7f020051;
	public static final int ic_start = 0x7f020052;
	public static final int ic_time = 0x7f020053;
	public static final int ic_uncheckbox = 0x7f020054;
	public static final int kefu = 0x7f020055;
	public static final int login_password = 0x7f020056;
	public static final int login_phone = 0x7f020057;
	/**
	 * logo and name here are drawable handles; ViewIds.logo and ViewIds.name share the names but
	 * hold different values.
	 */
	public static final int logo = 0x7f020058;
	public static final int name = 0x7f020059;
	public static final int slogan = 0x7f02005a;
	/**
	 * The five tab_selector_* handles, 0x7f02005b to 0x7f02005f, share their suffixes with the
	 * ic_*_normal and ic_*_selected pairs above.
	 */
	public static final int tab_selector_friend = 0x7f02005b;
	public static final int tab_selector_launch = 0x7f02005c;
	public static final int tab_selector_mine = 0x7f02005d;
	public static final int tab_selector_more = 0x7f02005e;
	public static final int tab_selector_search = 0x7f02005f;
	/**
	 * The seven vpi__tab_* entries close the class at 0x7f020060 to 0x7f020066; selected and
	 * unselected each come as focused, plain and pressed.
	 */
	public static final int vpi__tab_indicator = 0x7f020060;
	public static final int vpi__tab_selected_focused_holo = 0x7f020061;
	public static final int vpi__tab_selected_holo = 0x7f020062;
	public static final int vpi__tab_selected_pressed_holo = 0x7f020063;
	public static final int vpi__tab_unselected_focused_holo = 0x7f020064;
	public static final int vpi__tab_unselected_holo = 0x7f020065;
	public static final int vpi__tab_unselected_pressed_holo = 0x7f020066;
}
