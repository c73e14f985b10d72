/*
 * Integer constants for a two-state switch: 0 is off, 1 is on.
 */
package com.valnoto.wanban.common;

public class SwitchModes {
	public static final int MODE_OFF = 0;
	
	public static final int MODE_ON = 1;
}
