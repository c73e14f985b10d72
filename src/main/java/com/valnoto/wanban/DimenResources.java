/*
 * Assigns integer handles to indicator default dimensions, numbered 0x7f090000 to 0x7f09000c in
 * declaration order; as compile-time constants they are inlined into the classes that read them.
 */
package com.valnoto.wanban;

public final class DimenResources
{
    /**
     * Circle defaults come first with radius and stroke width, then three line widths.
     */
    public static final int default_circle_indicator_radius = 0x7f090000;
    public static final int default_circle_indicator_stroke_width = 0x7f090001;
    public static final int default_line_indicator_line_width = 0x7f090002;
    public static final int default_line_indicator_gap_width = 0x7f090003;
    public static final int default_line_indicator_stroke_width = 0x7f090004;
    /**
     * The eight title-indicator entries occupy 0x7f090005 through 0x7f09000c, after the two circle
     * and three line entries.
     */
    public static final int default_title_indicator_clip_padding = 0x7f090005;
    public static final int default_title_indicator_footer_line_height = 0x7f090006;
    public static final int default_title_indicator_footer_indicator_height = 0x7f090007;
    public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f090008;
    public static final int default_title_indicator_footer_padding = 0x7f090009;
    public static final int default_title_indicator_text_size = 0x7f09000a;
    public static final int default_title_indicator_title_padding = 0x7f09000b;
    public static final int default_title_indicator_top_padding = 0x7f09000c;
}
