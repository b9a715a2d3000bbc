/*
 * Helpers for picked images: one decodes a content uri into a bitmap, the other turns an image uri
 * into a file path.
 */
package com.game.sdk.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

public class CameraUtil {

	public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
		try {
			return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Null when the uri cannot be opened; decodeStream also returns null for data it
			// cannot decode.
			return null;
		}
	}

	/**
	 * 图片Uri转换成文件路径
	 */
	public static String getPath(Context context, Uri uri) {
		// A file uri already carries its path. Other uris are looked up in the provider's DATA
		// column, giving null when there is no cursor or no row.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
		} finally {
			cursor.close();
		}
	}
}
