/*
 * Assigns integer handles to color resources: vpi__ holo colors, indicator defaults, plain named
 * colors and two vpi__ theme colors. Each value is a compile-time constant, so Java copies it into
 * any class that reads it, and a changed value only reaches those classes after they are
 * recompiled. Values count up by one in declaration order, from 0x7f060000 to 0x7f06001c.
 */
package com.valnoto.wanban;

public final class ColorResources
{
    /**
     * The vpi__ holo entries come in dark/light pairs with adjacent values, dark first, e.g.
     * 0x7f060000 for dark and 0x7f060001 for light.
     */
    public static final int vpi__background_holo_dark = 0x7f060000;
    public static final int vpi__background_holo_light = 0x7f060001;
    public static final int vpi__bright_foreground_holo_dark = 0x7f060002;
    public static final int vpi__bright_foreground_holo_light = 0x7f060003;
    public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f060004;
    public static final int vpi__bright_foreground_disabled_holo_light = 0x7f060005;
    public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f060006;
    public static final int vpi__bright_foreground_inverse_holo_light = 0x7f060007;
    public static final int default_circle_indicator_fill_color = 0x7f060008;
    public static final int default_circle_indicator_page_color = 0x7f060009;
    public static final int default_circle_indicator_stroke_color = 0x7f06000a;
    public static final int default_line_indicator_selected_color = 0x7f06000b;
    public static final int default_line_indicator_unselected_color = 0x7f06000c;
    public static final int default_title_indicator_footer_color = 0x7f06000d;
    public static final int default_title_indicator_selected_color = 0x7f06000e;
    public static final int default_title_indicator_text_color = 0x7f06000f;
    public static final int default_underline_indicator_selected_color = 0x7f060010;
    public static final int white = 0x7f060011;
    public static final int black = 0x7f060012;
    public static final int gray = 0x7f060013;
    public static final int red = 0x7f060014;
    public static final int green = 0x7f060015;
    public static final int aqua = 0x7f060016;
    public static final int blue = 0x7f060017;
    public static final int line_split = 0x7f060018;
    public static final int transparent = 0x7f060019;
    /**
     * Separate from the tab_selector_* handles in DrawableResources, which carry other values.
     */
    public static final int tab_selector_tv_color = 0x7f06001a;
    public static final int vpi__dark_theme = 0x7f06001b;
    public static final int vpi__light_theme = 0x7f06001c;
}
