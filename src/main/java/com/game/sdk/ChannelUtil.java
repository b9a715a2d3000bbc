/*
 * Opens the app's own installed package file (the path from ApplicationInfo.sourceDir) as a zip
 * archive and scans its entries for a name starting with "META-INF/gamechannel". The bytes of that
 * entry are decoded as UTF-8 JSON, and its "agentgame" value is returned as the channel. If no
 * entry matches or the archive cannot be opened, the empty string is returned.
 */
package com.game.sdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class ChannelUtil {
	/**
	 * 读取渠道号
	 */
	public static String getChannel(Context context) {
		ZipFile zf = null;
		String sourceDir = context.getApplicationInfo().sourceDir;
		//未找到渠道文件时返回空渠道
		String channel="";
		try {
			zf = new ZipFile(sourceDir);
			//获得所有文件
			Enumeration<?> entries = zf.entries();
			//将渠道文件读入字节数组流生成字符串
			String channelJson="";
			ByteArrayOutputStream btsout = new ByteArrayOutputStream();
			ZipEntry entry=null;
			while (entries.hasMoreElements()) {
				entry = (ZipEntry) entries.nextElement();
				// Only the first matching entry counts, because the method returns from inside the
				// loop whether parsing succeeds or fails.
				if (entry.getName().startsWith("META-INF/gamechannel")) {
					InputStream inputStream = zf.getInputStream(entry);
					ZipInputStream in = new ZipInputStream(inputStream);
					try {
						int readedBytes = 0;
						byte buf[] = new byte[1024];
						while (-1 != (readedBytes = inputStream.read(buf))) {
							btsout.write(buf, 0, readedBytes);
							btsout.flush();
						}
						channelJson = btsout.toString("utf-8");
						return (new JSONObject(channelJson)).getString("agentgame");//得到渠道的agentgame
					} catch (Exception e) {
						e.printStackTrace();
						// Malformed JSON or a missing "agentgame" key ends up here and gives the
						// same "" as a missing entry.
						return "";
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zf != null) {
				try {
					zf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return channel;
	}
}
