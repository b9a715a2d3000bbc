/*
 * Runs one SDK request on an AsyncTask background thread and hands its string result, or null, to
 * the subclass's onPostExecute. The third argument selects the request: a List means a form post,
 * or a multipart upload when a fourth argument is present. Otherwise the third argument is the
 * JSON body, followed by four Boolean flags.
 */
package com.game.sdk.util;

import android.content.Context;
import android.os.AsyncTask;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * sdk网络请求，子类在onPostExecute中处理返回的字符串（失败时为null）
 * <p>
 * 参数：(Context, url, json, 加密, 压缩, 解密, 解压)；json为null时是GET；
 * (Context, url, List&lt;NameValuePair&gt;) 表单POST；
 * (Context, url, List&lt;NameValuePair&gt;, 文件路径) 上传文件。
 */
public abstract class NetTask extends AsyncTask<Object, Object, Object> {

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object... params) {
		Context context = (Context) params[0];
		String url = (String) params[1];
		GetDataImpl http = GetDataImpl.getInstance(context);
		if (params[2] instanceof List) {
			List<NameValuePair> form = (List<NameValuePair>) params[2];
			if (params.length > 3) {
				// The file part is always sent under the field name avatar.
				return http.upload(url, form, "avatar", (String) params[3]);
			}
			return http.postForm(url, form);
		}
		String json = (String) params[2];
		boolean isEncrypt = (Boolean) params[3];
		boolean isZip = (Boolean) params[4];
		boolean isDecrypt = (Boolean) params[5];
		boolean isUnzip = (Boolean) params[6];
		if (json == null) {
			return http.get(url, isDecrypt, isUnzip);
		}
		return http.post(url, json, isEncrypt, isZip, isDecrypt, isUnzip);
	}
}
