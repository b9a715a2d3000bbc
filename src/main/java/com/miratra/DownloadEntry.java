/*
 * Holds a queued request's key and the original name to report when it finishes.
 */
package com.miratra;

class DownloadEntry {
	final MyDownloadService service; 
	public DownloadEntry(MyDownloadService serv, String key, String origName) {
		service = serv;
				this.key = key; this.origName = origName;
	}
	public String key;
	public String origName;
}
