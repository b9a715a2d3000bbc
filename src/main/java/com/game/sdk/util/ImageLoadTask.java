/*
 * Downloads one image on an AsyncTask worker thread and hands it to a callback on the UI thread.
 * doInBackground calls loadBitmap, which fetches a stream through GetDataImpl and decodes it as
 * RGB_565, or decodes a drawable looked up by name when no stream came back. onPostExecute then
 * gives a non-null bitmap to the callback, puts it in ImageCache's soft-reference map under the
 * URL, and writes it out through ImageCache.write2sdcard.
 */
package com.game.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

/**
 * 在后台线程，从网络下载图片 AsyncTasks should be only used for short operations (a few seconds at the most.)
 */
final class ImageLoadTask extends AsyncTask {
	private final Context context;
	private final String url;
	private final ImageCache.ImageCallBack callBack;

	ImageLoadTask(Context context, String url, ImageCache.ImageCallBack callBack) {
		this.context = context;
		this.url = url;
		this.callBack = callBack;
	}

	private Bitmap loadBitmap() {
		InputStream inputStream = null;
		try {
			// An IllegalStateException from the fetch is only printed; inputStream stays null and
			// the fallback branch below runs.
			inputStream = GetDataImpl.getInstance(context).getImgFromNet(url);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = null;
		if (inputStream != null) {
			final int size = -1;
			// 设置缓存图片大小字节大小，这里位取16K;
			final int length = 1024 * 16;
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// RGB_565 stores two bytes per pixel instead of four, halving decoded memory but
			// dropping alpha.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			opts.inSampleSize = ImageCache
					.computeSampleSize(opts, size, length);
			// Set false explicitly so decodeStream returns pixels rather than bounds only.
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
			// The stream is closed after decoding; a close failure is printed and the decoded
			// bitmap is still returned.
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// With no stream, a drawable found by name through MResource is decoded instead.
			bitmap = BitmapFactory.decodeResource(
					context.getResources(),
					MResource.getIdByName(context, "drawable",
							"ttw_defalut_name"));
		}
		return bitmap;
	}

	private void deliverBitmap(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		if (bitmap != null) {
			callBack.LoadImageFromIntenet(bitmap);
			ImageCache.softCache.put(url, new SoftReference<Bitmap>(bitmap));
			ImageCache.write2sdcard(url, bitmap, context);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadBitmap();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// doInBackground returns only loadBitmap's Bitmap or null, so this cast holds.
		Bitmap bitmap = (Bitmap) result;
		super.onPostExecute(bitmap);
		// A null result from a failed decode skips the callback and both caches.
		if (bitmap != null) {
			callBack.LoadImageFromIntenet(bitmap);
			ImageCache.softCache.put(url, new SoftReference<Bitmap>(bitmap));
			ImageCache.write2sdcard(url, bitmap, context);
		}
	}
}
