/*
 * Static helpers for avatar images. They read a bitmap from a file path and build Intents that ask
 * another app to crop, or to pick then crop, a picture. Both Intents share the same extras, which
 * ask for a square PHOTO_SIZE by PHOTO_SIZE result returned inside the result Intent rather than
 * written to a file.
 */
package com.valnoto.wanban.update;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片读取，以及选图、裁剪头像用的 Intent。选图和裁剪都在结果的 "data" 中返回裁剪后的 Bitmap。
 */
public final class BitmapLoader {
	/** 头像裁剪后的边长（像素）。 */
	private static final int PHOTO_SIZE = 96;

	private BitmapLoader() {
	}

	public static Bitmap load(String path) {
		return loadBitmap(path);
	}

	/**
	 * 从文件读取图片，失败时返回 null。
	 */
	public static Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 裁剪给定的图片（例如相机拍得的缩略图）。
	 */
	public static Intent getCropIntent(Bitmap bitmap) {
		// The crop action string is fixed text that only apps handling it respond to; if none
		// does, starting the Intent fails.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		intent.putExtra("data", bitmap);
		putCropExtras(intent);
		return intent;
	}

	/**
	 * 从图库选一张图片并裁剪。
	 */
	public static Intent getPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		putCropExtras(intent);
		return intent;
	}

	private static void putCropExtras(Intent intent) {
		intent.putExtra("crop", "true");
		// Aspect 1:1 together with outputX and outputY of 96 gives a 96 by 96 pixel square.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", PHOTO_SIZE);
		intent.putExtra("outputY", PHOTO_SIZE);
		// return-data true asks for the bitmap in the result Intent itself, which is why the
		// output is kept small.
		intent.putExtra("return-data", true);
	}
}
