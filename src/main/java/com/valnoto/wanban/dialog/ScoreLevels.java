/*
 * Holds three public score constants with the values 1, 2 and 3.
 */
package com.valnoto.wanban.dialog;

public class ScoreLevels {
	public final static int SCORE_1 = 1;
	public final static int SCORE_2 = 2;
	public final static int SCORE_3 = 3;
}
