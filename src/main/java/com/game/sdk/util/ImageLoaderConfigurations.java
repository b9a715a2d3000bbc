/*
 * Builds Universal Image Loader display options, cached in memory and on disk and decoded as
 * RGB_565, with a rounded variant for avatars. Also derives thumbnail paths by inserting a size
 * suffix before the extension.
 */
package com.game.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片加载选项
 */
public class ImageLoaderConfigurations {

	/**
	 * 头像（圆角）
	 */
	public static DisplayImageOptions getOptions(Context context) {
		// The corner radius is 30dp converted to pixels for the current screen density.
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(DimensionUtil.dip2px(context, 30)))
				.build();
	}

	public static DisplayImageOptions getbaseOptions(Context context) {
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 缩略图路径：name.png -> name_120x120.png
	 */
	public static String getThumbnailPath(String path, int width, int height) {
		if (path == null) {
			return "";
		}
		int dot = path.lastIndexOf('.');
		int slash = path.lastIndexOf('/');
		String size = "_" + width + "x" + height;
		// A dot at or before the last slash belongs to a directory, not the file name, so the
		// suffix is appended at the end: dir.v1/file becomes dir.v1/file_120x120.
		if (dot <= slash) {
			return path + size;
		}
		return path.substring(0, dot) + size + path.substring(dot);
	}
}
