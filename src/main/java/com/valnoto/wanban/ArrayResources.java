/*
 * Integer ids for the app's string-array resources, one constant per array name, kept as the
 * existing names stand. Code refers to an array through these fields, so each value must stay
 * unique within the class.
 */
package com.valnoto.wanban;

/**
 * All values share the 0x7f0c prefix and run from 0x0000 to 0x0008. A new entry takes the next
 * free value.
 */
public final class ArrayResources {
	public static final int questions = 0x7f0c0000;
	public static final int sexs = 0x7f0c0001;
	public static final int tab_text = 0x7f0c0002;
	public static final int tracffics = 0x7f0c0003;
	public static final int menu1 = 0x7f0c0004;
	public static final int menu2 = 0x7f0c0005;
	public static final int changePhoto = 0x7f0c0006;
	public static final int messageAction = 0x7f0c0007;
	public static final int feedbackType = 0x7f0c0008;
	
}
