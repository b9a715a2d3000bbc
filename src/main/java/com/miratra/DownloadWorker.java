/*
 * Loop run by each download thread until stop. It checks connectivity, takes the next task from
 * the service's queue (queued requests before pending names), rewrites the pending list file when
 * the task asks for it, and downloads the URL into a ".df" temporary file that is renamed on
 * success. Lost connectivity and finished downloads are reported to the service handler as
 * messages 1 and 2. When no task is available, the thread sleeps 15 seconds.
 */
package com.miratra;

import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxHelper;

class DownloadWorker implements Runnable {
	final DownloadThreads controller;
		public DownloadWorker(DownloadThreads ctrl) {
			controller = ctrl;
		}
		@Override
		public void run() {
            // StrictMode here only logs disk and network use on this thread; penaltyLog does not
            // stop the call.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
			while (!this.controller.stopped) {
					// With neither wifi nor internet, message 1 is sent and this thread leaves its
					// loop for good.
					if(!Cocos2dxHelper.isEnableWIFI() && !Cocos2dxHelper.isEnableInternet()) {
						Message msg = new Message();
						msg.what = 1;
						this.controller.service.handler.sendMessage(msg);
						break;
					}

					DownloadTask dt = null;
					// Exceptions from the queue are swallowed, leaving dt null, so the thread
					// sleeps and tries again.
					try {
						 dt = this.controller.service.queue.nextQueued();
						if (dt == null) {
							dt = this.controller.service.queue.nextPending();
						}
					} catch (Exception e) {

                    }

					// Checked again after the queue calls so that no new download starts once stop
					// has been called.
					if (this.controller.stopped) {
						break;
					}
					if (dt != null) {
						{
							boolean result = false;
							if (dt.saveList) {
								File f = new File(this.controller.service.queue.listFile);
								try {
									FileOutputStream fos = new FileOutputStream(f);									
									// Writes the format loadList reads: "ver1", the count, then
									// one name per line. Names go out in batches of 48 with the
									// queue lock held only per batch, so other threads can use the
									// queue between batches.
									fos.write(("ver1\n" + this.controller.service.queue.pendingCount() + "\n").getBytes());
									int i = 0;
									while (!this.controller.stopped && i < this.controller.service.queue.pendingNames.size()) {
										StringBuilder sb = new StringBuilder();
										synchronized(this.controller.service.queue) {
											ArrayList<String> list = this.controller.service.queue.pendingNames;
											for (int j = 0; j < 48 && i < list.size(); j++, i++) {
												sb.append(list.get(i));
												sb.append('\n');
											}
										}
										fos.write(sb.toString().getBytes());
									}
									fos.flush();
									fos.close();
								} catch (FileNotFoundException e) {
								} catch (IOException e) {
								}
								// Runs even when writing failed, so a later task can request
								// another save.
								this.controller.service.queue.clearListPending();
							}

							String localPath = dt.localPath;
							String tmpLocalPath = localPath + ".df";
							int readq = 0;
							File fo = new File(tmpLocalPath);

							// A leftover temporary file is deleted so that the write starts from
							// an empty file.
							if (fo.exists()) {
								fo.delete();
							}

							HttpURLConnection urlconn = null;
							InputStream in = null;
							RandomAccessFile fd = null;
							try {
								urlconn = (HttpURLConnection) new URL(dt.remoteUrl).openConnection();
								urlconn.setConnectTimeout(10000);
								// This is to prevent decompressing the compressed files.
								urlconn.setRequestProperty("Accept-Encoding", "identity");
								long downloaded = 0;
								// getContentLength returns -1 when the length is unknown, and the
								// loop then reads until the end of the stream.
								long contentLength = urlconn.getContentLength();
								if (contentLength < 0) {
									contentLength = urlconn.getContentLength();
								}
								in = urlconn.getInputStream();
								// "rwd" writes content synchronously, and the file is preallocated
								// to the length when it is known.
								fd = new RandomAccessFile(fo, "rwd");

								if (contentLength > 0) {
									fd.setLength(contentLength);
								}

								byte[] buffer = new byte[65536];
								while(!this.controller.stopped && (contentLength < 0 || downloaded < contentLength)) {
									readq = in.read(buffer);
									if(readq == -1) {
										break;
									}

									fd.write(buffer, 0, readq);
									downloaded += readq;

								}
								// Success means exactly contentLength bytes were read or, when the
								// length is unknown, the stream reached its end. A stop or an
								// exception leaves result false and the ".df" file in place.
								if (downloaded == contentLength || (contentLength < 0 && readq == -1)) {
									result = true;
								}
							}
							catch (Exception ex) {
								result = false;
							}
							finally {
								if(in != null) {
									try { in.close(); } catch(IOException e) {
										e.printStackTrace();
									}
								}
								if(fd != null) {
									try { fd.close(); } catch(IOException e) {
										e.printStackTrace();
									}
								}
								if(urlconn != null) {
									urlconn.disconnect();
								}
							}

							if (result) {
								File fc = new File(tmpLocalPath);
								if (fc.exists()) { fc.renameTo(new File(localPath)); }

								// Only tasks started from enqueue have a non-null name, so only
								// they fire message 2.
								String origName = this.controller.service.queue.takeOrigName(dt.key);
								if (origName != null) {
									//fire download done event.
									Message message = new Message();
				            		message.what = 2;
				            		Bundle bundle = new Bundle();
				            		bundle.putString("origName", origName);
				            		message.setData(bundle);           		     			

				            		this.controller.service.handler.sendMessage(message);
								}
							} else {
								// The key is still removed on failure, so a later enqueue for it
								// queues a new download.
								this.controller.service.queue.takeOrigName(dt.key);
							}
						}
					} else {
						try {
							Thread.sleep(15000);
						} catch (InterruptedException e) {
							// shutdownNow interrupts the sleep, which ends this thread.
							break;
						}
					}
				}
		}        
    }
