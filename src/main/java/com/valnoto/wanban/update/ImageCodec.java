/*
 * Converts image bytes to Base64 text without line breaks and back again.
 */
package com.valnoto.wanban.update;

import android.util.Base64;

/**
 * 图片数据与文本之间的编码转换（Base64，不换行）。
 */
public final class ImageCodec {

	private ImageCodec() {
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * null 解码为 null。
	 */
	public static byte[] decode(String text) {
		if (text == null) {
			return null;
		}
		// Decoding with DEFAULT also accepts text that contains line breaks.
		return Base64.decode(text, Base64.DEFAULT);
	}
}
