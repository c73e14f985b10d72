/*
 * Shows and edits the signed-in user's profile. onCreate reads a User from the "user" extra and
 * fills the views, copying the values into AppPreferences and some of them into UserSession.
 * Tapping the photo opens a chooser. A camera result is sent on to cropping, and a crop or pick
 * result is re-encoded as JPEG at lower quality until its encoded form is at most 64000
 * characters, then kept in photoData. Submit posts the name, the selected sex, the signature and
 * photoData. SubmitInfoResponseHandler reads sexSpinner and photoData back when the reply arrives.
 */
package com.valnoto.wanban.activity.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valnoto.wanban.R;
import com.valnoto.wanban.activity.BaseActivity;
import com.valnoto.wanban.common.AppLogger;
import com.valnoto.wanban.common.User;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.database.AppPreferences;
import com.valnoto.wanban.dialog.ListDialog;
import com.valnoto.wanban.update.BitmapLoader;
import com.valnoto.wanban.update.ImageCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 修改个人信息，包括昵称，性别，头像，签名档
 */
public class MyInfoActivity extends BaseActivity {
	/**
	 * The click value names a public method of this class that takes a View, so renaming that
	 * method without changing the string breaks the binding.
	 */
	@ViewInject(id = R.id.back, click = "onBackClick")
	ImageView backButton;
	@ViewInject(id = R.id.submit, click = "onSubmitClick")
	TextView submitButton;
	@ViewInject(id = R.id.name, click = "onNameClick")
	EditText nameEdit;
	@ViewInject(id = R.id.photo, click = "onPhotoClick")
	ImageView photoView;
	@ViewInject(id = R.id.signature, click = "onSignatureClick")
	EditText signatureEdit;
	/**
	 * Package-private because SubmitInfoResponseHandler reads the selected position after a
	 * successful submit.
	 */
	@ViewInject(id = R.id.sex)
	Spinner sexSpinner;
	@ViewInject(id = R.id.phone)
	TextView phoneText;
	@ViewInject(id = R.id.credit)
	TextView creditText;
	@ViewInject(id = R.id.score)
	TextView scoreText;
	
	/**
	 * Stays null when the extra is missing, and populateViews dereferences it without a check, so
	 * the starting Intent must carry "user".
	 */
	private User user = null;
	private byte[] photoBytes = null;
	/**
	 * Set only by the crop and pick result path, so it is null on submit unless a new photo was
	 * accepted in this session.
	 */
	String photoData;
	
	private void loadUserFromIntent() {
		Intent intent = this.getIntent();
		if(intent != null) {
			user = (User) intent.getSerializableExtra("user");
		}
	}

	private void populateViews() {
		nameEdit.setText(user.getName());
		AppPreferences.putString(this, AppPreferences.nameKey, user.getName());
		phoneText.setText(UserSession.getPhone());
		ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.sexs));
        sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sexSpinner.setAdapter(sexAdapter);
        // The spinner position is used directly as the sex value, so the R.array.sexs order must
        // match the sex codes; onSubmitClick sends the position back the same way.
        sexSpinner.setSelection(user.getSex());
        AppPreferences.putInt(this, AppPreferences.sexKey, user.getSex());
        UserSession.setSex(user.getSex());
        if(user.getPhoto() != null) {
            // The stored photo is an ImageCodec string, and it is decoded to image bytes before
            // BitmapFactory can read it.
            byte[] bytes = ImageCodec.decode(user.getPhoto());
            photoView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            AppPreferences.putString(this, AppPreferences.photoKey, user.getPhoto());
            UserSession.setPhoto(user.getPhoto());
        } else {
        	// With no photo, sex 0 gets the boy drawable and any other value gets the girl
        	// drawable.
        	if(user.getSex() == 0) {
        		photoView.setImageResource(R.drawable.ic_boy);
        	} else {
        		photoView.setImageResource(R.drawable.ic_girl);
        	}
        }
        String signature = user.getSignature();
        if(signature != null) {
        	signatureEdit.setText(signature);
        	AppPreferences.putString(this, AppPreferences.signatureKey, signature);
        }
        creditText.setText(user.getCredit());
        AppPreferences.putString(this, AppPreferences.creditKey, user.getCredit());
        scoreText.setText(user.getScore());
        AppPreferences.putString(this, AppPreferences.scoreKey, user.getScore());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled camera, crop or pick results are ignored, so the current photo stays.
		if(resultCode == RESULT_OK) {
            switch(requestCode) {
            // Request 0 covers both a gallery pick and a crop started from a camera shot, and both
            // return the bitmap in the "data" extra.
            case 0: {
            	//裁剪完毕
                Bitmap bitmap = (Bitmap) data.getParcelableExtra("data"); //拿到图片
                if(bitmap == null) {
                	Toast.makeText(this, "获取图片失败", Toast.LENGTH_LONG).show();
                	break;
                }
                
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // A photo that does not fit keeps the one accepted before.
                String accepted = photoData;
                try {
                	// Passes try quality 100, 98, 96 and so on. If the pass at 2 does not fit
                	// either, the method returns.
                	int quality = 100;
                	// lower the JPEG quality until the encoded photo fits
                	do {
                		baos.reset();
            			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            			photoBytes = baos.toByteArray();
            			photoData = ImageCodec.encode(photoBytes);
            			AppLogger.info("test", "quality = " + quality);
            			quality -= 2;
            			// Quality reaches 0 only after the decrement that follows the pass at 2,
            			// so this check runs once, on the last allowed pass.
            			if(quality == 0 && photoData.length() > 64000) {
            				photoData = accepted;
            				Toast.makeText(this, "图片太大，设置失败！", Toast.LENGTH_LONG).show();
            				return;
            			}
            		} while(photoData.length() > 64000);
                    // The preview is decoded from the final compressed bytes, so it shows the
                    // quality that will be uploaded.
                    photoView.setImageBitmap(BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// This finally block also runs on the early return for an oversized photo, so
					// the bitmap is recycled on every path.
					if(!bitmap.isRecycled()) {
						bitmap.recycle();
					}
					if(baos != null) {
						try {
							baos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
                break;
            }
            // The camera's "data" bitmap is passed to the crop intent with request code 0, so the
            // cropped result goes through the size loop above.
            case 1: {
            	//调用系统自带照相机
                Bitmap bitmap = (Bitmap) data.getParcelableExtra("data"); //拿到图片
                if(bitmap != null) {
                	//调裁剪方法
                    startActivityForResult(BitmapLoader.getCropIntent(bitmap), 0);
                }
                break;
            }
	        }
        }
	}
	
	public void onBackClick(View view) {
		finish();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_info);
		loadUserFromIntent();
		populateViews();
	}
	
	public void onPhotoClick(View view) {
		ListDialog dialog = new ListDialog(this);
		dialog.setIconAndTitle(0, "请选择...");
		dialog.setItems(getResources().getStringArray(R.array.changePhoto));
		dialog.setItemListener(new PhotoSourceClickListener(this));
		dialog.setCenterButton("取消", null);
		dialog.show();
	}
	
	/**
	 * The server address is built from two string resources. authcode is taken from UserSession,
	 * so the session must already hold the phone set at login.
	 */
	public void onSubmitClick(View view) {
		String addr = getString(R.string.addr_server_release).concat(getString(R.string.addr_update_user));
        AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		String name = nameEdit.getText().toString();
		String signature = signatureEdit.getText().toString();
		params.put("phone", UserSession.getPhone());
		params.put("authcode", UserSession.getEncryptedPhone());
		params.put("name", name);
		params.put("sex", String.valueOf(sexSpinner.getSelectedItemPosition()));
		params.put("signature", signature);
		params.put("photo", photoData);
		fh.post(addr, params, new SubmitInfoResponseHandler(this, this));
	}
}
