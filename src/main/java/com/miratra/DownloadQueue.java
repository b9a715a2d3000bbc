/*
 * Hands out downloads from two sources: an in-memory queue of keyed requests and a list of pending
 * file names loaded from a list file. Worker threads call nextQueued first and fall back to
 * nextPending, and both record the key in activeNames before returning a DownloadTask.
 * takeOrigName later removes that key, and a non-null name means a completion message is owed. All
 * shared state is guarded by locking on this instance, and nextPending decides when the list file
 * should be rewritten, with listSavePending allowing one writer until clearListPending runs.
 */
package com.miratra;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Scanner;

class DownloadQueue {
	final MyDownloadService service; 
	public DownloadQueue(MyDownloadService serv, String listFile, String remote, String local) {
		service = serv;
		pendingNames = null;
		listSavePending = false;
		savesSinceWrite = 0;

		this.remoteDir = remote;
		this.localDir = local;
		// localDir is concatenated directly, so it must end with a path separator.
		this.miniDir = this.localDir + "mini/";
		File fmini = new File(this.miniDir);
		if (!fmini.exists()) {
			fmini.mkdir();
		}
		queue = new LinkedList<DownloadEntry>();
		activeNames = new HashMap<String, String>();

		this.listFile = listFile;
		loadList(this.listFile);

		// loadList leaves pendingNames null when the file is missing or its first two lines are
		// invalid, so an empty list stands in.
		if (pendingNames == null) {
			pendingNames = new ArrayList<String>();
		}
	}

	/**
	 * Expects a first line starting with "ver", then an integer count, then one name per line.
	 * Returns true only after the count parsed and the names were read.
	 */
	private boolean loadList(String name)
	{
		Scanner scanner = null;

		File f = new File(name);
		
		boolean result = false;
		if ( f.exists() ){
			FileInputStream stream = null;
			try
			{
				stream = new FileInputStream(f);
				scanner = new Scanner(stream);

				if (scanner.hasNextLine())
				{
					String ver = scanner.nextLine();
					if (!ver.startsWith("ver"))
					{
						Log.d("System.out", "dlfiles.lst is invalid 1");
						if (stream != null)	
							try {
								stream.close();
							} catch (IOException e) {
							}
						if (scanner != null)
							scanner.close();
						return false;
					} else {
						if (scanner.hasNextLine()) {
							String lenst = scanner.nextLine();
							int len;
							try {
								len = Integer.parseInt(lenst);
							} catch (NumberFormatException ex) {								
								Log.d("System.out", "dlfiles.lst is invalid 2");
								
								if (stream != null)
									try {
										stream.close();
									} catch (IOException e) {
									}
								if (scanner != null)
									scanner.close();
								return false;
							}

							// The count only sizes the list; the number of names actually read can
							// differ.
							pendingNames = new ArrayList<String>(len);


							String line;
							while( scanner.hasNextLine() ) {
								line = scanner.nextLine();
								// Lines of two characters or fewer are skipped as blanks.
								if (line != null && line.length() > 2)
								{
									pendingNames.add(line);
								}
							}
							result = true;
						}
					}

				}
			}
			catch (Exception e) {

			}
			finally {
				if (stream != null)	
					try {
						stream.close();
					} catch (IOException e) {
					}
					if (scanner != null)
					scanner.close();

			}
		}

		return result;
	}


	public String listFile;
	private String remoteDir;
	private String localDir;
	private String miniDir;
	public ArrayList<String> pendingNames;
	private LinkedList<DownloadEntry> queue;
	private HashMap<String, String> activeNames;
	private boolean listSavePending;
	private int savesSinceWrite;

	public int pendingCount() {
		synchronized(this) {
			return pendingNames.size();
		}
	}

	/**
	 * Returns null both for an unknown key and for keys started by nextPending, which are stored
	 * with a null name.
	 */
	public String takeOrigName(String key) {
		synchronized (this) {
			return activeNames.remove(key);
		}
	}

	public void enqueue(long iid, String origName, boolean priority) {
		synchronized (this) {
			// Duplicates already waiting in the queue are dropped.
			String key = String.valueOf(iid);
			
			//check if key exists in queue list
			for(DownloadEntry de : queue)
				if(de.key.equals((key))) return;
			
			if (activeNames.containsKey(key)) {
				// A key that is already downloading only gets its name replaced, so the running
				// download reports the newer name when it finishes.
				activeNames.put(key, origName);
			} else {
				String localPath = miniDir + key;
				File fn = new File(localPath);
				// A miniature already on disk is not downloaded again; message 2 with origName is
				// sent right away instead.
				if (fn.exists()) {
					Message message = new Message();
            		message.what = 2;
            		Bundle bundle = new Bundle();
            		bundle.putString("origName", origName);
            		message.setData(bundle);           		     			

            		service.handler.sendMessage(message);
					
				} else {
					DownloadEntry de = new DownloadEntry(service, key, origName);
					if (priority) {
						queue.addFirst(de);
					} else {
						queue.addLast(de);
					}
				}
			}
		}
	}

	/**
	 * Clears queued requests and the save state but keeps pendingNames and activeNames.
	 */
	public void reconfigure(String remote, String local) {
		//clear all pending task
		synchronized(this) {
			this.listSavePending = false;
			this.savesSinceWrite = 0;
			queue.clear();
			
			this.remoteDir = remote;
			this.localDir = local;
			this.miniDir = this.localDir + "mini/";
			File fmini = new File(this.miniDir);
			if (!fmini.exists()) {
				fmini.mkdir();
			}
		}
	}

	public DownloadTask nextQueued() {
		synchronized(this) {
			if (queue.size() > 0) {
				DownloadEntry de = queue.removeFirst();

				// The key is marked active before the task is returned, so enqueue calls for it
				// only update the name until the worker calls takeOrigName.
				activeNames.put(de.key, de.origName);
				String localFilePath = miniDir + de.key;
				String remoteFilePath = remoteDir + "mini/" + de.key;
				return new DownloadTask(service, de.key, localFilePath, remoteFilePath, false);
			}
		}
		return null;
	}

	/**
	 * Walks the list from its end, removing every name it visits, including those already active
	 * or already on disk. A name without a dot is a miniature stored under mini/, and any other
	 * name goes under localDir and remoteDir directly.
	 */
	public DownloadTask nextPending() {
		synchronized (this) {
			for (int n = pendingNames.size(); n > 0;) {
				n--;
				savesSinceWrite++;
				String fn = pendingNames.remove(n);
				if (activeNames.containsKey(fn)) {
					continue;
				}
				int lastDot = fn.lastIndexOf('.');
				String localFilePath = null;
				if (lastDot == -1) {
					// miniature
					localFilePath = miniDir + fn;
				} else {
					localFilePath = localDir + fn;
				}
				File fc = new File(localFilePath);
				if (!fc.exists()) {
					// A null value marks a pending-list download, for which no completion message
					// is sent.
					activeNames.put(fn, null);
					String remoteFilePath = null;
					if (lastDot == -1) {
						remoteFilePath = remoteDir + "mini/" + fn;
					} else {
						remoteFilePath = remoteDir + fn;
						// The parent directory is everything up to and including the last '/' of
						// the local path, and it is created when absent.
						File fappdir = new File(localFilePath.substring(0, localFilePath.lastIndexOf('/')+1));
						if (!fappdir.exists()) {
							fappdir.mkdirs();
						}

					}
					boolean saveList = false;
					// A save is requested after 20 removed names or when the list has just been
					// emptied, and only if none is pending. E.g. the 20th removal returns a task
					// with saveList true and resets the counter.
					if (savesSinceWrite >= 20 || n == 0) {
						if (!this.listSavePending) {
							this.listSavePending = true;
							savesSinceWrite = 0;
							saveList = true;
						}
					}
					return new DownloadTask(service, fn, localFilePath, remoteFilePath, saveList);
				}
			}
		}
		return null;
	}

	public void clearListPending() {
		synchronized (this) {
			this.listSavePending = false;
		}
	}
}
