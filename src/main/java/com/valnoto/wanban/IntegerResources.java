/*
 * Gives integer handles to five indicator defaults, from circle orientation to underline fade
 * length, numbered 0x7f080000 to 0x7f080004 in declaration order.
 */
package com.valnoto.wanban;

public final class IntegerResources
{
    public static final int default_circle_indicator_orientation = 0x7f080000;
    public static final int default_title_indicator_footer_indicator_style = 0x7f080001;
    public static final int default_title_indicator_line_position = 0x7f080002;
    public static final int default_underline_indicator_fade_delay = 0x7f080003;
    public static final int default_underline_indicator_fade_length = 0x7f080004;
}
