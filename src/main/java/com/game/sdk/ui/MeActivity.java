/*
 * Profile activity that shows a MeView and turns activity results for its avatar into a round
 * picture. Results with request codes 10 and 50 hand a taken or picked image to BitmapUtil for
 * cropping. Codes 20, 30 and 40 decode a saved image file, make a round bitmap from it and pass it
 * with its path to MeView.setPic. The latest round bitmap is kept in roundAvatar and recycled when
 * the activity is destroyed.
 */
package com.game.sdk.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.BitmapUtil;
import com.game.sdk.util.CameraUtil;
import com.game.sdk.util.Logger;
import com.game.sdk.view.MeView;

import java.io.File;

public class MeActivity extends BaseActivity {
	private MeView meView;
	private String facePicPath = null;
	private String pickedPath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(true);
		meView = new MeView(this);
		showView(meView.getContentView());

		ActivityTaskManager.getInstance().putActivity("MeActivity", this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Code 20 reads tmp_faceImage.jpg only when the result is OK and data is present; OK with
		// null data does nothing.
		if (requestCode == 20) {
			if (resultCode == RESULT_OK && data != null) {
				try {

					// The path is recorded before decoding, so it changes even if decoding yields
					// no bitmap.
					facePicPath = BitmapUtil.IMGPATH + "tmp_faceImage.jpg";
					Bitmap photo = CameraUtil.decodeUriAsBitmap(this,
							Uri.fromFile(new File(BitmapUtil.IMGPATH, "tmp_faceImage.jpg")));

					if (photo != null) {
						roundAvatar = BitmapUtil.toRoundBitmap(photo);
						// The decoded source is recycled right after the round copy is made; only
						// roundAvatar is kept.
						recycleBitmap(photo);
						if (roundAvatar != null) {
							BitmapDrawable drawable = BitmapUtil.bitmapTOdrawab(getApplicationContext(), roundAvatar);

							if (meView != null) {
								meView.setPic(drawable, facePicPath);

							}
						}
					}

				} catch (Exception e) {
				}
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "取消头像设置", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 50) {// 选择图片
			if (resultCode == RESULT_OK && data != null) {
				// 4.4以及以后系统执行裁剪操作
				pickedPath = CameraUtil.getPath(getApplicationContext(), data.getData());
				BitmapUtil.cropImageUriAfterKikat(Uri.fromFile(new File(pickedPath)), this);// 裁剪
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "取消头像设置", Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == 40) {// 裁剪完成
			Logger.msg("");
			// Code 40 decodes tmp_faceImage.jpg without checking the result code or data.
			try {
				facePicPath = BitmapUtil.IMGPATH + "tmp_faceImage.jpg";
				Bitmap photo = CameraUtil.decodeUriAsBitmap(this,
						Uri.fromFile(new File(BitmapUtil.IMGPATH, "tmp_faceImage.jpg")));

				if (photo != null) {
					roundAvatar = BitmapUtil.toRoundBitmap(photo);
					recycleBitmap(photo);
					if (roundAvatar != null) {
						BitmapDrawable drawable = BitmapUtil.bitmapTOdrawab(getApplicationContext(), roundAvatar);

						if (meView != null) {
							meView.setPic(drawable, facePicPath);

						}
					}
				}

			} catch (Exception e) {
			}

		} else if (requestCode == 10) {// 照相
			if (resultCode == RESULT_OK) {
				// Code 10 crops faceImage.jpg on OK; any other result is treated as cancelled.
				BitmapUtil.cameraCropImageUri(Uri.fromFile(new File(BitmapUtil.IMGPATH, "faceImage.jpg")), this);

			} else {
				Toast.makeText(this, "取消头像设置", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 30) {
			// Code 30: OK with data decodes faceImage.jpg, CANCELED shows the cancel toast, and
			// anything else, such as OK with null data, shows the failure toast.
			if (resultCode == RESULT_OK && data != null) {
				try {
					facePicPath = BitmapUtil.IMGPATH + "faceImage.jpg";
					Bitmap photo = CameraUtil.decodeUriAsBitmap(this,
							Uri.fromFile(new File(BitmapUtil.IMGPATH, "faceImage.jpg")));

					if (photo != null) {
						roundAvatar = BitmapUtil.toRoundBitmap(photo);
						recycleBitmap(photo);
						if (roundAvatar != null) {
							BitmapDrawable drawable = BitmapUtil.bitmapTOdrawab(getApplicationContext(), roundAvatar);

							if (meView != null) {
								meView.setPic(drawable, facePicPath);

							}
						}
					}

				} catch (Exception e) {
				}
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "取消头像设置", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "设置头像失败", Toast.LENGTH_SHORT).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private static void recycleBitmap(Bitmap bitmap) {
		BitmapUtil.recycleBitmap(bitmap);
	}

	/**
	 * Holds the latest round avatar so onDestroy can recycle it.
	 */
	private Bitmap roundAvatar = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTaskManager.getInstance().removeActivity("MeActivity");
		// 如果没有未关闭的Activity，显示浮点窗口
		if (ActivityTaskManager.getInstance().size() > 0) {
			FloatWindow.hide();
		}else{
			FloatWindow.updateVisibility();
		}
		// Null when no avatar was made, in which case nothing is recycled.
		if (roundAvatar != null) {
			BitmapUtil.recycleBitmap(roundAvatar);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back=false;
		// Only the first back-key event finishes; repeats and other keys use the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			Log.i("", "true");
			finish();
			back=true;
		}else{
			back=super.onKeyDown(keyCode, event);
		}
		return back;
	}
}
