/*
 * Maps five indicator default flags to integer handles, numbered consecutively from 0x7f070000 to
 * 0x7f070004 in declaration order.
 */
package com.valnoto.wanban;

public final class BoolResources
{
    public static final int default_circle_indicator_centered = 0x7f070000;
    public static final int default_circle_indicator_snap = 0x7f070001;
    public static final int default_line_indicator_centered = 0x7f070002;
    public static final int default_title_indicator_selected_bold = 0x7f070003;
    public static final int default_underline_indicator_fades = 0x7f070004;
}
