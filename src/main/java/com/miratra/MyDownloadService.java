/*
 * Keeps one download queue and one download thread across starts. The first start builds the queue
 * from the intent's folder extras. Each later start that carries an image only forwards it to the
 * thread's handler. Releasing the threads leaves the queue in place, so the next start makes fresh
 * threads that work on the same queue.
 */
package com.miratra;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

/**
 * Downloads the game's images in the background. The engine starts it with startService: the extras
 * "listFile", "remoteDir" and "localDir" (folders ending in "/") set up the queue on the first start, and
 * a start that also carries "uId" (long), "origName" and "addFirst" enqueues that image (message 101).
 * Each finished image is reported to the engine through nativeDownloadAImage.
 */
public class MyDownloadService extends Service {
	Handler handler;
	DownloadQueue queue;
	DownloadThreads threads;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The queue and handler are built once per service instance, so the list and folder extras
		// of later starts are ignored.
		if (queue == null) {
			handler = new ServiceHandler(this, getMainLooper());
			queue = new DownloadQueue(this, intent.getStringExtra("listFile"), intent.getStringExtra("remoteDir"), intent.getStringExtra("localDir"));
		}
		if (threads == null) {
			threads = new DownloadThreads(this, 1);
			threads.start();
		}
		// Starts without uId only set things up; with it, the whole extras bundle becomes the
		// message data.
		if (intent.hasExtra("uId")) {
			Message msg = new Message();
			msg.what = 101;
			msg.setData(intent.getExtras());
			// The thread's handler exists only once its looper runs, so this blocks until
			// threads.handler is set, relying on a notify on the threads object; an interrupt
			// drops this request.
			synchronized (threads) {
				while (threads.handler == null) {
					try {
						threads.wait();
					} catch (InterruptedException e) {
						return START_NOT_STICKY;
					}
				}
			}
			threads.handler.sendMessage(msg);
		}
		// Not sticky, so the system doesn't restart the service with a null intent, and
		// onStartCommand always reads a real one.
		return START_NOT_STICKY;
	}

	/** Stops the download threads (no network); the next start begins new ones. */
	public void releaseCurrentTask() {
		if (threads != null) {
			threads.stop();
			threads = null;
		}
	}

	@Override
	public void onDestroy() {
		releaseCurrentTask();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
