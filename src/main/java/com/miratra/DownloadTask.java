/*
 * Holds one download's key, local path, remote URL and saveList flag, plus the owning service, set
 * once by the constructor.
 */
package com.miratra;

public class DownloadTask {
	final MyDownloadService service;

	public DownloadTask(MyDownloadService serv, String key, String local, String remote, boolean saveList) {
		service = serv;
		this.key = key;
		localPath = local;
		remoteUrl = remote;
		this.saveList = saveList;
	}

	public String key;
	public String localPath;
	public String remoteUrl;
	public boolean saveList;
}
