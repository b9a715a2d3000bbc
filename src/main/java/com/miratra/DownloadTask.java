package com.miratra;

public class DownloadTask {
	final MyDownloadService service;

	public DownloadTask(MyDownloadService serv, String k, String local, String remote, boolean sl) {
		service = serv;
		saveList = false;
		key = k;
		localPath = local;
		remoteUrl = remote;
		saveList = sl;
	}

	public String key;
	public String localPath;
	public String remoteUrl;
	public boolean saveList;
}
