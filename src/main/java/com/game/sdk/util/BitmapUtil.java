/*
 * Image helpers for avatars. One crops a circle from a bitmap; the others launch the system crop
 * screen for a camera or gallery image, with a fixed 1:1, 200 by 200 JPEG output. Crop results
 * return to the activity under request codes 30 and 40, which its onActivityResult must match.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;

public class BitmapUtil {
	/** 头像图片目录 */
	public static String IMGPATH = Environment.getExternalStorageDirectory().getPath() + "/sdkimg/";

	/**
	 * 转换成圆形图片，取中间的正方形
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Takes the center square: a 300x200 bitmap gives size 200 and the source rect
		// (50,0,250,200).
		int size = Math.min(width, height);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Starts fully transparent so the pixels outside the circle stay clear.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the bitmap only where the circle was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect src = new Rect((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
		canvas.drawBitmap(bitmap, src, new Rect(0, 0, size, size), paint);
		// A new bitmap is returned; the input is left for the caller to recycle.
		return output;
	}

	public static BitmapDrawable bitmapTOdrawab(Context context, Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * 裁剪拍照的图片，结果覆盖原图，返回码30
	 */
	public static void cameraCropImageUri(Uri uri, Activity activity) {
		activity.startActivityForResult(cropIntent(uri, uri), 30);
	}

	/**
	 * 4.4以后裁剪相册的图片，结果存入tmp_faceImage.jpg，返回码40
	 */
	public static void cropImageUriAfterKikat(Uri uri, Activity activity) {
		// Creates the folder if it is missing; the result is not checked.
		new File(IMGPATH).mkdirs();
		activity.startActivityForResult(cropIntent(uri, Uri.fromFile(new File(IMGPATH, "tmp_faceImage.jpg"))), 40);
	}

	private static Intent cropIntent(Uri uri, Uri output) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("scale", true);
		// With return-data false, the crop is written to the EXTRA_OUTPUT uri instead of coming
		// back in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}

	public static void recycleBitmap(Bitmap bitmap) {
		// Does nothing for null or for a bitmap that is already recycled.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static void setViewDrawable(Context context, ImageView view, int resId) {
		view.setImageDrawable(context.getResources().getDrawable(resId));
	}
}
