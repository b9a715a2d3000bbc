/*
 * Performs HTTP GET and POST requests described by a RequestModel, each with its own client and
 * 10-second connect and read timeouts, and parses a 200 response body with the model's parser.
 * Empty parameters, an empty URL, a non-200 status and the caught exceptions all yield null.
 * getDataFromServer runs post on a NetUtil$BaseTask submitted to ThreadPoolManager, and a
 * NetUtil$BaseHandler hands the result to the callback on the main looper. hasNetwork and
 * getNetworkType read the active network from ConnectivityManager.
 */
package com.game.sdk.utils.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;

import com.game.sdk.utils.LogHelper;
import com.game.sdk.util.ThreadPoolManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * 功能描述 ： 网络连接工具类
 */
public class NetUtil {
	/** 请求失败 */
	public static final int FAILED = 1;

	/** 请求成功 */
	public static final int SUCCESS = 2;

	/**
	 * Turns each map entry into a name/value pair using the value's toString, so a null value
	 * throws NullPointerException, and a null map gives an empty list. The loop holds the map's
	 * monitor, so code that also synchronizes on the same map cannot change it mid-iteration.
	 */
	public static List<NameValuePair> buildNameValuePair(
			Map<String, Object> params) {
		List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
		if (null != params) {
			synchronized (params) {
				for (String keyValue : params.keySet()) {
					urlParams.add(new BasicNameValuePair(keyValue, params.get(
							keyValue).toString()));
				}
				return urlParams;
			}
		} else {
			return urlParams;
		}
	}

	/**
	 * 功能描述 ：GET方式访问网络获取数据
	 * 
	 * @param model
	 *            请求参数实体类对象
	 */
	public static Object get(RequestModel model) {
		// Returns null unless a 200 response is parsed; a request with no parameters is never
		// sent, and exceptions other than the three caught ones propagate to the caller.
		Object obj = null;
		HttpClient httpClient = null;
		try {
			// 如果Map集合中的请求参数为空
			if (null == model.getParams() || model.getParams().size() <= 0
					|| TextUtils.isEmpty(model.getRequestUrl())) {
				return obj;
			}
			// Both timeouts are 10000 ms, so a stalled connect or read fails after ten seconds
			// with an IOException, which is logged and leaves the result null.
			final BasicHttpParams params = new BasicHttpParams();
			// Settimeout(httpParams,超时时间)创建链接的超时，单位：毫秒
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			// Set timeout(httpParams,超时时间)表示数据传输超时时间
			HttpConnectionParams.setSoTimeout(params, 10000);

			// 创建HttpClient客户端对象

			httpClient = new DefaultHttpClient(params);
			// 拼凑带参数的请求URL
			String paramsURL = NetUtil.paramsGet(model.getParams(),
					model.getRequestUrl());
			// 创建请求对象
			final HttpGet httpGet = new HttpGet(paramsURL);
			// 发送请求
			final HttpResponse httpResponse = httpClient.execute(httpGet);
			// 判断当前请求访问网络是否有数据返回
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取响应的结果数据
				final HttpEntity httpEntity = httpResponse.getEntity();
				// The body is decoded as UTF-8 and the parser decides the result type, e.g.
				// CommonParser yields a JSONObject; any other status leaves obj null.
				final String response = EntityUtils
						.toString(httpEntity, "UTF-8");
				// 将请求结果对象化返回给调用者
				obj = model.getBaseParser().parseJSON(response);
			}
		} catch (final ClientProtocolException e) {
			// 打印异常
			LogHelper.e("NetUtil", e.getLocalizedMessage(), e);
		} catch (IOException e) {
			// 打印异常
			LogHelper.e("NetUtil", e.getLocalizedMessage(), e);
		} catch (JSONException e) {
			// 打印异常
			LogHelper.e("NetUtil", e.getLocalizedMessage(), e);
		} finally {
			// 关闭HttpClient对象的连接管理器
			if (httpClient != null) {
				// Each call builds its own client, so its connections are released here after
				// success and after caught errors alike.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return obj;
	}

	/**
	 * 功能描述 ：创建异步访问网络获取数据
	 * 
	 * @param handler
	 *            异步访问网络消息处理回调接口
	 * @param model
	 *            请求参数实体类对象
	 */
	public static void getDataFromServer(Context context,
			RequestModel model, NetUtil$DataCallback<?> handler) {
		// Uses the context's main looper so the callback runs on the main thread; with a context
		// the task checks hasNetwork before posting and reports FAILED when there is no network.
		NetUtil$BaseTask task = new NetUtil$BaseTask(context, model, new NetUtil$BaseHandler(
				context.getMainLooper(), handler));
		ThreadPoolManager.getInstance().addTask(task);
	}

	/**
	 * 功能描述 ：创建异步访问网络获取数据
	 * 
	 * @param handler
	 *            异步访问网络消息处理回调接口
	 * @param model
	 *            请求参数实体类对象
	 */
	public static void getDataFromServer(RequestModel model,
			NetUtil$DataCallback<?> handler) {
		// Without a context the task skips the network check and goes straight to post; the
		// handler still targets the main looper.
		NetUtil$BaseTask task = new NetUtil$BaseTask(model, new NetUtil$BaseHandler(
				Looper.getMainLooper(), handler));
		ThreadPoolManager.getInstance().addTask(task);
	}

	/**
	 * 功能描述 ：断判当前网络状态,以及返回当前网络类型
	 * 
	 * @return null——>没有网络，其它——>网络可用
	 */
	public static Integer getNetworkType(Context ctx) {
		// Returns the ConnectivityManager type constant of the active network, or null when there
		// is none or it is unavailable.
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isAvailable()) {
			return activeNetInfo.getType();
		} else {
			return null;
		}
	}

	/**
	 * 功能描述 ：断判当前网络状态
	 * 
	 * @param ctx
	 *            上下文环境
	 * @return 如果有网络则返回true，否则返回false
	 */
	public static boolean hasNetwork(Context ctx) {
		// Same check as getNetworkType but as a boolean; NetUtil$BaseTask calls it before each
		// request made with a context.
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 功能描述 ：为Get方式请求设置参数
	 * 
	 * @param params
	 *            参数
	 * @param preAddr
	 *            URL地址
	 * @return 拼接参数后的URL参数
	 */
	public static String paramsGet(Map<String, Object> params, String preAddr) {
		// Returns null when params is null or preAddr is empty, and preAddr unchanged when params
		// is empty. Values are URL-encoded in UTF-8 but keys are appended as they are, in the
		// map's iteration order; e.g. {a=1, b=x y} on "base" gives "base?a=1&b=x+y".
		String result = null;
		if (params != null && !TextUtils.isEmpty(preAddr)) {
			synchronized (params) {
				StringBuilder sb = new StringBuilder(preAddr);
				if (params != null && params.size() > 0) {
					sb.append("?");
					for (String k : params.keySet()) {
						try {
							sb.append(k)
									.append("=")
									.append(URLEncoder.encode(params.get(k)
											.toString(), "UTF-8")).append("&");
						} catch (UnsupportedEncodingException e) {
							LogHelper.d("NetUtil", e.getLocalizedMessage());
						}
					}
					// Drops the '&' appended after the last pair.
					sb.deleteCharAt(sb.length() - 1);
				}
				result = sb.toString();
			}
		}
		return result;
	}

	/**
	 * 功能描述 ：POST方式访问网络获取数据
	 * 
	 * @param model
	 *            请求参数实体类对象
	 */
	public static Object post(RequestModel model) {
		// Same flow as get, except that parameters go in a UTF-8 form-encoded body and the URL is
		// used unchanged; this is the method the background tasks call.
		Object obj = null;
		HttpClient httpClient = null;
		try {
			// 如果Map集合中的请求参数为空
			if (null == model.getParams() || model.getParams().size() <= 0
					|| TextUtils.isEmpty(model.getRequestUrl())) {
				return obj;
			}
			final BasicHttpParams params = new BasicHttpParams();
			// Settimeout(httpParams,超时时间)创建链接的超时，单位：毫秒
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			// Set timeout(httpParams,超时时间)表示数据传输超时时间
			HttpConnectionParams.setSoTimeout(params, 10000);
			httpClient = new DefaultHttpClient(params);
			// 创建请求对象
			HttpPost httpPost = new HttpPost(model.getRequestUrl());
			// 为请求对象设置参数值
			httpPost.setEntity(new UrlEncodedFormEntity(
					buildNameValuePair(model.getParams()), "UTF-8"));
			// 发送请求
			final HttpResponse httpResponse = httpClient.execute(httpPost);
			// 判断当前请求访问网络是否有数据返回
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取响应的结果数据
				final HttpEntity httpEntity = httpResponse.getEntity();
				// As in get, only a 200 response is parsed; its result, possibly null, is what
				// NetUtil$BaseHandler receives as msg.obj.
				final String response = EntityUtils
						.toString(httpEntity, "UTF-8");
				// 将请求结果对象化返回给调用者
				obj = model.getBaseParser().parseJSON(response);
			}
		} catch (final ClientProtocolException e) {
			// 打印异常
			LogHelper.e("NetUtil", e.getLocalizedMessage(), e);
		} catch (IOException e) {
			// 打印异常
			LogHelper.e("NetUtil", e.getLocalizedMessage(), e);
		} catch (JSONException e) {
			// 打印异常
			LogHelper.e("NetUtil", e.getLocalizedMessage(), e);
		} finally {
			// 关闭HttpClient对象的连接管理器
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return obj;

	}
}
