/*
 * Assigns integer handles to style resources, from indicator themes and widgets to app themes,
 * item styles and a dialog style, with values running 0x7f0a0000 to 0x7f0a001d in declaration
 * order.
 */
package com.valnoto.wanban;

public final class StyleResources
{
    public static final int Theme_PageIndicatorDefaults = 0x7f0a0000;
    public static final int Widget = 0x7f0a0001;
    public static final int Widget_TabPageIndicator = 0x7f0a0002;
    public static final int TextAppearance_TabPageIndicator = 0x7f0a0003;
    public static final int Widget_IconPageIndicator = 0x7f0a0004;
	/**
	 * AppBaseTheme and AppTheme sit at adjacent values, 0x7f0a0005 and 0x7f0a0006.
	 */
	public static final int AppBaseTheme = 0x7f0a0005;
	public static final int AppTheme = 0x7f0a0006;
    public static final int tab_rb_style = 0x7f0a0007;
    public static final int myactivity_text = 0x7f0a0008;
    public static final int more_item_bg = 0x7f0a0009;
    /**
     * update_item, input_item and publish_item each have a base style plus _title, _text and _bg
     * variants; publish_item also puts publish_split_line before its _bg.
     */
    public static final int update_item = 0x7f0a000a;
    public static final int update_item_title = 0x7f0a000b;
    public static final int update_item_text = 0x7f0a000c;
    public static final int update_item_bg = 0x7f0a000d;
    public static final int input_item = 0x7f0a000e;
    public static final int input_item_title = 0x7f0a000f;
    public static final int input_item_text = 0x7f0a0010;
    public static final int input_item_bg = 0x7f0a0011;
    public static final int join_item_title = 0x7f0a0012;
    public static final int join_item_text = 0x7f0a0013;
    public static final int publish_item = 0x7f0a0014;
    public static final int publish_item_title = 0x7f0a0015;
    public static final int publish_item_text = 0x7f0a0016;
    public static final int publish_split_line = 0x7f0a0017;
    public static final int publish_item_bg = 0x7f0a0018;
    /**
     * detail_item has only _title and _text, as does join_item above.
     */
    public static final int detail_item_title = 0x7f0a0019;
    public static final int detail_item_text = 0x7f0a001a;
    public static final int user_score = 0x7f0a001b;
    public static final int more_split = 0x7f0a001c;
    public static final int CustomDialog = 0x7f0a001d;
}
