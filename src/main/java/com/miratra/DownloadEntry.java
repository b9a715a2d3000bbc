package com.miratra;

class DownloadEntry {
	final MyDownloadService service; 
	public DownloadEntry(MyDownloadService serv, String k, String n) {
		service = serv;
				key = k; origName = n;
	}
	public String key;
	public String origName;
}
