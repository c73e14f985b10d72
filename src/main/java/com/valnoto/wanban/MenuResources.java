/*
 * Holds the integer id of the single menu resource.
 */
package com.valnoto.wanban;

/**
 * Shares the name activity_main with LayoutResources but uses the 0x7f0d prefix.
 */
public final class MenuResources
{
    public static final int activity_main = 0x7f0d0000;
}
