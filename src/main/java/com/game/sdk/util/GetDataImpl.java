/*
 * Performs the SDK's HTTP calls over HttpURLConnection and carries one server session across them.
 * Every request goes through open, which attaches the stored PHPSESSID cookie. Every 200 response
 * passes through saveSession, which records a new session id in the static field and in
 * preferences. Bodies are sent by write, and responses are read, optionally decrypted and
 * unzipped, by read, which returns null on any non-200 status. Each request method turns an
 * IOException into a null result, and NetTask is the usual caller of get, post, postForm and
 * upload.
 */
package com.game.sdk.util;

import android.content.Context;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.ParamJson;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * http请求，保存服务器的会话id（PHPSESSID）
 */
public class GetDataImpl {

	/**
	 * Shared by all requests and threads. While it is null, no cookie is sent.
	 */
	public static String PHPSESSID;

	private static final String SEARCH_ORDER_URL = "https://sdk.game.example/sdk/order/search.php";
	private static final int TIMEOUT = 15000;
	private static GetDataImpl instance;

	private GetDataImpl() {
	}

	/**
	 * The context is not used. The single instance is created lazily under the class lock.
	 */
	public static synchronized GetDataImpl getInstance(Context context) {
		if (instance == null) {
			instance = new GetDataImpl();
		}
		return instance;
	}

	/**
	 * 下载图片
	 */
	public InputStream getImgFromNet(String url) {
		try {
			// Returns the live response stream for the caller to read and close. A non-200 status
			// or an IOException gives null.
			HttpURLConnection conn = open(url, "GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				saveSession(conn);
				return conn.getInputStream();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 查询购买记录，返回解密后的 {code,msg,data}
	 */
	public String searchOrderByUsername(String memId, String type,
			String appId, int page, String userToken) {
		ParamJson param = new ParamJson();
		param.setAppid(appId);
		param.setFrom("1");
		param.setAgentgame(YTAppService.agentGame);
		param.setUserid(memId);
		param.setUser_token(userToken);
		param.setPaystatus(type);
		param.setPage(page + "");
		param.setCode(DataSafeUtil.code + "");
		param.setClient_id(YTAppService.clientId + "");
		// The API token is built from the action name, the current time in milliseconds and the
		// client key.
		param.setApi_token(DataSafeUtil.getApiToken("searchOrder",
				System.currentTimeMillis(), YTAppService.clientKey));
		// Set after every other field, so the key is computed from the parameter string with all
		// of them already filled in.
		param.setParams_key(DataSafeUtil.getIdentifyKey(param.getParamsString(),
				YTAppService.clientKey));
		// Both the request and the response go through the encrypt/zip and decrypt/unzip paths.
		// The result is null on failure.
		return post(SEARCH_ORDER_URL, param.buildParams().toString(), true,
				true, true, true);
	}

	String get(String url, boolean isDecrypt, boolean isUnzip) {
		try {
			return read(open(url, "GET"), isDecrypt, isUnzip);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	String post(String url, String json, boolean isEncrypt, boolean isZip,
			boolean isDecrypt, boolean isUnzip) {
		byte[] body;
		// With isZip, the whole body, including optional encryption, comes from
		// Encrypt.computeData. Otherwise the text, encoded or not, becomes bytes in the platform
		// default charset.
		if (isZip) {
			body = Encrypt.computeData(json, isEncrypt, true);
		} else {
			body = (isEncrypt ? Encrypt.encode(json) : json).getBytes();
		}
		try {
			HttpURLConnection conn = open(url, "POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			write(conn, body);
			return read(conn, isDecrypt, isUnzip);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	String postForm(String url, List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (NameValuePair p : params) {
				// Pairs are joined as name=value with &, both URL-encoded as UTF-8. A null value
				// sends the name with an empty value, e.g. a=1&b=.
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
				if (p.getValue() != null) {
					sb.append(URLEncoder.encode(p.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = open(url, "POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			write(conn, sb.toString().getBytes("UTF-8"));
			return read(conn, false, false);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 表单字段和一个文件（multipart/form-data）
	 */
	String upload(String url, List<NameValuePair> params, String fileField,
			String filePath) {
		// The boundary includes the current time in milliseconds, so each upload gets a fresh
		// marker.
		String boundary = "----sdk" + System.currentTimeMillis();
		try {
			// The whole multipart body, file included, is assembled in memory before the
			// connection is opened.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			for (NameValuePair p : params) {
				bos.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ p.getName() + "\"\r\n\r\n").getBytes("UTF-8"));
				bos.write(String.valueOf(p.getValue()).getBytes("UTF-8"));
				bos.write("\r\n".getBytes());
			}
			File file = new File(filePath);
			bos.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ fileField + "\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			FileInputStream fis = new FileInputStream(file);
			byte[] buf = new byte[4096];
			int len;
			while ((len = fis.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			fis.close();
			// The closing boundary carries the trailing -- that ends the multipart body.
			bos.write(("\r\n--" + boundary + "--\r\n").getBytes());
			HttpURLConnection conn = open(url, "POST");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);
			write(conn, bos.toByteArray());
			return read(conn, false, false);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		if (PHPSESSID != null) {
			conn.setRequestProperty("Cookie", "PHPSESSID=" + PHPSESSID);
		}
		return conn;
	}

	private void write(HttpURLConnection conn, byte[] body) throws IOException {
		// getOutputStream throws unless output is enabled first.
		conn.setDoOutput(true);
		OutputStream os = conn.getOutputStream();
		os.write(body);
		os.close();
	}

	private String read(HttpURLConnection conn, boolean isDecrypt,
			boolean isUnzip) throws IOException {
		try {
			// Non-200 responses return null without reading the body. The finally block
			// disconnects in every case, including this one.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			saveSession(conn);
			InputStream is = conn.getInputStream();
			String data = Encrypt.readNetStream(is, isDecrypt, isUnzip);
			is.close();
			return data;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 记下服务器返回的会话id
	 */
	private void saveSession(HttpURLConnection conn) {
		Map<String, List<String>> headers = conn.getHeaderFields();
		for (Map.Entry<String, List<String>> e : headers.entrySet()) {
			// The status line appears in the header map under a null key, so null keys are
			// skipped. Header names are matched case-insensitively.
			if (e.getKey() == null || !"set-cookie".equalsIgnoreCase(e.getKey())) {
				continue;
			}
			for (String cookie : e.getValue()) {
				if (cookie.startsWith("PHPSESSID=")) {
					int end = cookie.indexOf(';');
					// Skips the 10 characters of PHPSESSID= and stops at the first ';', so
					// PHPSESSID=abc; path=/ yields abc. With no ';', the rest of the string is
					// taken.
					PHPSESSID = cookie.substring(10, end < 0 ? cookie.length() : end);
					// Also written to preferences under YTAppService.sessionIdKey. Each matching
					// cookie overwrites the previous value, so the last one wins.
					YTSDKManager.preferencesUtil.setStringValue(YTAppService.sessionIdKey, PHPSESSID);
				}
			}
		}
	}
}
