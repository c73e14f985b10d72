/*
 * readExtras sets the mode, recipient and file name. onCreate then starts the gallery (0) or
 * camera (1) with the matching request code, or shows a stored file (2). onActivityResult turns
 * the result into a bitmap, compresses it and builds the message. It saves the message to the
 * database and file cache, sends it, and finishes in every outcome. Preview mode stays open until
 * back is pressed.
 */
package com.valnoto.wanban.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.valnoto.wanban.R;
import com.valnoto.wanban.WanBanApplication;
import com.valnoto.wanban.common.AppLogger;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.database.DatabaseManager;
import com.valnoto.wanban.message.MessageData;
import com.valnoto.wanban.service.MessageService;
import com.valnoto.wanban.update.BitmapLoader;
import com.valnoto.wanban.update.FileCache;

import net.tsz.afinal.annotation.view.ViewInject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Picks or shoots an image, compresses it under MessageData.maxSize and sends it as a type 111
 * message. Action 2 only displays a stored image.
 */
public class ImagePreviewActivity extends BaseActivity {

	@ViewInject(id=R.id.back, click="onBack")
	Button backButton;

	@ViewInject(id=R.id.image)
	ImageView imageView;

	private int action; /* 0 picture, 1 camera, 2 preview */
	private Intent intent = null;
	/**
	 * user is the recipient phone. name is a file name under messagePath, used only in preview
	 * mode.
	 */
	private String user = null;
	private String name = null;
	//获得bitmap
	private Bitmap loadBitmapFromUri(Uri uri) {
		Bitmap result = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		// With no cursor or no DATA column, the index is -1 and the stream fallback below is used.
		int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);

		if (column_index >= 0 && cursor.moveToFirst()) {
			String path = cursor.getString(column_index);

			// The cursor is closed only on this path.
			cursor.close();

			result = BitmapLoader.load(path);
		}
		// A provider that gives no file path is read through its stream. No image there gives a
		// null bitmap, which onActivityResult reports as a failure.
		if (result == null) {
			try {
				InputStream in = getContentResolver().openInputStream(uri);
				result = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	private boolean readExtras() {
		boolean valid = true;
		Intent intent = getIntent();

		if (intent != null) {
			// A missing "action" extra defaults to the camera.
			action = intent.getIntExtra("action", 1);
			user = intent.getStringExtra("user");
			name = intent.getStringExtra("name");
		} else {
			valid = false;
		}
		return valid;
	}
	//接受图片处理事件
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap = null;

		// A cancelled pick or shot finishes without sending anything.
		if (resultCode != RESULT_OK) {
			finish();
		} else {
			switch (requestCode) {
			case 0:
				bitmap = loadBitmapFromUri(data.getData());
				break;
			case 1:
				// Without an output URI, the camera returns a small bitmap in the "data" extra.
				bitmap = (Bitmap) data.getParcelableExtra("data");
				break;
			default:
				break;
			}

			if (bitmap != null) {
				byte[] array = null;
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Quality steps down by 2 from 100, so it must stay even to reach exactly 0. That
				// allows at most 50 passes, and the loop gives up when the pass at 2 does not fit.
				int quality = 100;

				// Each pass re-encodes from scratch after reset(). For example, an image that
				// first fits at quality 90 takes six passes: 100, 98, 96, 94, 92 and 90.
				while (true) {
					stream.reset();
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
					array = stream.toByteArray();
					AppLogger.info("test", "quality = " + quality + ", size = " + array.length);
					quality -= 2;
					if (quality == 0 && array.length > MessageData.maxSize) {
						Toast.makeText(this, "图片太大，发送失败！", Toast.LENGTH_LONG).show();
						finish();
						return;
					}
					if (array.length <= MessageData.maxSize)
						break;
				}
				
				try {
					MessageData message;
					SimpleDateFormat format;
					String fileName;
					DatabaseManager db;
					
					message = new MessageData();
					format = new SimpleDateFormat("yyyyMMddHHmmssSSS000");
					
					message.setType(111);
					message.setSender(UserSession.getPhone());
					message.setRecver(user);
					message.setMsgId(format.format(new Date()));
					message.setPayload(array);
					
					fileName = new StringBuilder().append(message.getRecver()).append(message.getMsgId()).toString();
					message.setFile(fileName);
					
					// The message is saved to the database before caching and sending, so
					// ChatActivity's reload shows it even if sending then fails.
					db = new DatabaseManager(this);
					db.saveMessage(message);
					db.close();
					
					FileCache.save(WanBanApplication.messagePath, fileName, array);
					
					MessageService.getInstance().sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "图片发送失败！", Toast.LENGTH_LONG).show();
				} finally {
					// The bitmap is recycled whether sending succeeded or not.
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				Toast.makeText(this, "获取图片失败", Toast.LENGTH_LONG).show();
			}
			// Both success and failure end here, which returns control to the caller's
			// onActivityResult.
			finish();
		}
	}

	public void onBack(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_preview);

		if (!readExtras()) {
			finish();
		} else {
			switch (action) {
			case 0:
				intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// The picker request uses request code 0, matching case 0 in onActivityResult.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityForResult(intent, 0);
				break;
			case 1:
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, 1);
				break;
			case 2:
				if (name != null) {
					// An unreadable file leaves the image view empty. The screen stays open until
					// back is pressed.
					Bitmap bitmap = BitmapLoader.load(WanBanApplication.messagePath + name);

					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
						imageView.setAdjustViewBounds(true);
					}
				}
				break;
			default:
				// An unknown action closes the screen at once.
				finish();
				break;
			}
		}
	}
}
