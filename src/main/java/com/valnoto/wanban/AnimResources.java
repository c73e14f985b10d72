/*
 * Holds integer handles for two animation resources, cycle and shake.
 */
package com.valnoto.wanban;

public final class AnimResources
{
    public static final int cycle = 0x7f040000;
    public static final int shake = 0x7f040001;
}
