/*
 * Runs a thread that prepares a Looper, publishes its EnqueueHandler on the shared DownloadThreads
 * object, and then processes messages.
 */
package com.miratra;

import android.os.Looper;

/**
 * The enqueue thread: a Looper whose EnqueueHandler (threads.handler) takes the enqueue requests (message 101).
 */
class EnqueueLoop implements Runnable {
	final DownloadThreads threads;

	EnqueueLoop(DownloadThreads threads) {
		this.threads = threads;
	}

	@Override
	public void run() {
		Looper.prepare();
		// The handler is set and waiters are notified under the threads lock, so any thread
		// waiting on threads wakes and sees it; it is built after Looper.prepare, so this thread
		// already has a Looper.
		synchronized (threads) {
			threads.handler = new EnqueueHandler(this);
			threads.notifyAll();
		}
		Looper.loop();
	}
}
