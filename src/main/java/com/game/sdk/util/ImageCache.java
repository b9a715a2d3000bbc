/*
 * Holds a static in-memory map of soft-referenced bitmaps. It also provides a sample-size
 * calculator for decoding large images and a writer that stores bitmaps under the app cache
 * directory.
 */
package com.game.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片缓存：内存软引用和磁盘
 */
public class ImageCache {

	public interface ImageCallBack {
		void LoadImageFromIntenet(Bitmap bitmap);
	}

	/**
	 * Soft references let the garbage collector reclaim bitmaps under memory pressure, so an entry
	 * may exist whose get() returns null.
	 */
	public static Map<String, SoftReference<Bitmap>> softCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * 按最小边长和最大像素数算采样率
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels.
		// upperBound is the largest factor that keeps both sides at least minSideLength. A value
		// of -1 disables either limit.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
				Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		int initialSize;
		if (upperBound < lowerBound) {
			initialSize = lowerBound;
		} else if (maxNumOfPixels == -1 && minSideLength == -1) {
			initialSize = 1;
		} else if (minSideLength == -1) {
			initialSize = lowerBound;
		} else {
			initialSize = upperBound;
		}
		// Factors up to 8 are rounded up to a power of two, larger ones up to a multiple of 8. For
		// 1000x800 with maxNumOfPixels 100000 and no side limit, ceil(sqrt(8)) = 3 becomes 4,
		// while 10 would become 16.
		if (initialSize <= 8) {
			int roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
			return roundedSize;
		}
		return (initialSize + 7) / 8 * 8;
	}

	/**
	 * 图片写入缓存目录
	 */
	public static void write2sdcard(String url, Bitmap bitmap, Context context) {
		File dir = new File(context.getCacheDir(), "images");
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		// The file name is the URL's hashCode, so the same URL always maps to the same file and a
		// later write replaces it.
		File file = new File(dir, String.valueOf(url.hashCode()));
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
