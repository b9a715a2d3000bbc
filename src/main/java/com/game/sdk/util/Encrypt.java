/*
 * Encodes request text into a keyed numeric string, optionally gzips it, and reverses both steps
 * on network responses. encode Base64-encodes the text and shifts each character by a char of
 * YTAppService.wireKey, chosen by its position plus DataSafeUtil.code. It writes the sums as
 * decimal tokens joined by "_" between "z" and "m", and decode undoes this. Both ends must use the
 * same wireKey and DataSafeUtil.code, so the code must be set before any call. readNetStream
 * chains unzip or a plain read with decode.
 */
package com.game.sdk.util;

import android.util.Log;

import com.game.sdk.YTAppService;

import org.apache.commons.codec.binary.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Encrypt {

	public static final String START_WORD = "z";
	public static final String END_WORD = "m";
	public static final String INSERT_WORD = "_";

	public static void compress(InputStream is, OutputStream os)
			throws IOException {
		// 压缩引用流
		GZIPOutputStream gzos = new GZIPOutputStream(os);
		int count;
		byte data[] = new byte[1024];
		while ((count = is.read(data, 0, 1024)) != -1) {
			gzos.write(data, 0, count);
		}
		// finish writes the gzip trailer, and close also closes the stream that was passed in.
		gzos.finish();
		gzos.close();
	}

	/**
	 * 压缩数据
	 */
	public static byte[] compress(byte[] data) {
		byte[] resultData;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			compress(bais, baos);
			// This is read after compress has closed the gzip stream, so the trailer is included;
			// any failure yields null instead of throwing.
			resultData = baos.toByteArray();
			baos.flush();
			baos.close();
			bais.close();
		} catch (Exception e) {
			Logger.msg("数据压缩异常！");
			e.printStackTrace();
			resultData = null;
		}
		return resultData;
	}

	/**
	 * 按需加密数据，并在需要压缩时返回压缩结果，否则返回null
	 */
	public static byte[] computeData(String builder, boolean isEncrypt,
			boolean isZip) {
		if (isEncrypt) {
			builder = encode(builder);
		}
		byte[] resultByte = null;
		if (isZip) {
			resultByte = compress(builder.getBytes());
		}
		return resultByte;
	}

	/**
	 * 编码
	 */
	public static String encode(String str) {
		char[] code = YTAppService.wireKey;
		if (str != null) {
			// Chunked Base64 inserts line breaks every 76 characters, and those break characters
			// are shifted like any other.
			String org_str = encodeStr(str);
			StringBuffer buff = new StringBuffer();
			char[] org_char = org_str.toCharArray();
			buff.append(START_WORD);
			for (int z = 0; z < org_char.length; z++) {
				int value = org_char[z];
				int key = code[(z + DataSafeUtil.code) % code.length];
				// Example: the Base64 char 'A' (65) with a key char of value 10 appends "75"; a
				// sum is written, not a char, so a token can span several digits.
				buff.append(value + key);
				buff.append(INSERT_WORD);
			}
			// Removes the trailing "_" left after the last token.
			buff.deleteCharAt(buff.length() - 1);
			buff.append(END_WORD);
			return buff.toString();
		}
		return "";
	}

	public static String encodeStr(String str) {
		byte[] val = Base64.encodeBase64Chunked(str.getBytes());
		return new String(val);
	}

	/**
	 * 解码
	 */
	public static String decode(String encoderStr) {
		if (encoderStr == null)
			return null;
		char[] code = YTAppService.wireKey;
		if (encoderStr.startsWith(START_WORD) && encoderStr.endsWith(END_WORD)) {
			StringBuffer buff = new StringBuffer(encoderStr);
			buff.deleteCharAt(0);
			buff.deleteCharAt(buff.length() - 1);
			String[] data_s = buff.toString().split(INSERT_WORD);
			esp: {
				StringBuffer re_buff = new StringBuffer();
				for (int z = 0; z < data_s.length; z++) {
					// A non-numeric token throws NumberFormatException to the caller.
					int value = Integer.parseInt(data_s[z]);
					int key = code[(z + DataSafeUtil.code) % code.length];
					// Subtracts the same key char that encode added, so the index must use the
					// identical DataSafeUtil.code: "75" with key value 10 gives back 'A'.
					char ch = (char) (value - key);
					re_buff.append(ch);
				}
				String org_str = re_buff.toString();
				return decodeStr(org_str);
			}
		}
		return "";
	}

	/**
	 * 解码（以"x"开头、"y"结尾的格式）
	 */
	public static String decode2(String encoderStr) {
		if (encoderStr == null)
			return null;
		char[] code = YTAppService.wireKey;
		// Uses the same token format as decode, but framed by "x" and "y" instead of START_WORD
		// and END_WORD.
		if (encoderStr.startsWith("x") && encoderStr.endsWith("y")) {
			StringBuffer buff = new StringBuffer(encoderStr);
			buff.deleteCharAt(0);
			buff.deleteCharAt(buff.length() - 1);
			String[] data_s = buff.toString().split(INSERT_WORD);
			StringBuffer re_buff = new StringBuffer();
			for (int z = 0; z < data_s.length; z++) {
				int value = Integer.parseInt(data_s[z]);
				int key = code[(z + DataSafeUtil.code) % code.length];
				char ch = (char) (value - key);
				re_buff.append(ch);
			}
			String org_str = re_buff.toString();
			return decodeStr(org_str);
		}
		return "";
	}

	public static String decodeStr(String str) {
		byte[] val = Base64.decodeBase64(str.getBytes());
		return new String(val);
	}
	

	/**
	 * 从网络读取数据
	 */
	public static String readFromNetStream(InputStream is) {
		String data = null;
		try {
			byte[] b = new byte[1024];
			int len;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((len = is.read(b)) != -1) {
				bos.write(b, 0, len);
			}
			// The whole response is buffered in memory and read as UTF-8; any IOException yields
			// null.
			data = bos.toString("utf-8");
		} catch (IOException e) {
			data = null;
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * 读取网络数据
	 */
	public static String readNetStream(InputStream is, boolean isDecrypt,
			boolean isUnzip) {
		String data;
		if (isUnzip) {
			data = unzip(is);
		} else {
			data = readFromNetStream(is);
		}
		if (isDecrypt) {
			// decode returns null for null input, so a failed read passes null through; text
			// without the markers becomes an empty string.
			data = decode(data);
		}
		return data;
	}

	/**
	 * 解压文件
	 */
	public static String unzip(InputStream inputStream) {
		try {
			if (inputStream == null) {
				Logger.msg("没有输入流========");
				return null;
			}
			GZIPInputStream gis = new GZIPInputStream(
					new BufferedInputStream(inputStream));
			Log.i("kd", "文件解压中1。。。");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int offset = -1;
			while ((offset = gis.read(buffer)) > 0) {
				baos.write(buffer, 0, offset);
			}
			gis.close();
			baos.close();
			// Unlike readFromNetStream, the unzipped bytes are turned into text with the platform
			// default charset.
			return new String(baos.toByteArray());
		} catch (IOException e) {
			Logger.msg("解压文件异常:" + e.getMessage());
			e.printStackTrace();
		}
		return null;

	}

}
