/*
 * Runs one EnqueueLoop and threadCount copies of a single DownloadWorker on a fixed pool; stop()
 * sets the stopped flag, quits the handler's looper if one is set, and interrupts the pool
 * threads.
 */
package com.miratra;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class DownloadThreads {
	final MyDownloadService service;
	public DownloadThreads(MyDownloadService serv, int threadCount) {
		service = serv;    	
		stopped = false;
		handler = null;
		listTask = new EnqueueLoop(this);
		// One worker instance is shared by every worker thread, so its fields are shared too.
		workerTask = new DownloadWorker(this);
		this.threadCount = threadCount;
		// One extra thread is reserved for the list task, so no submitted runnable waits in the
		// queue.
		executor = Executors.newFixedThreadPool(threadCount + 1);
	}

	public boolean isTerminated() {
		return executor.isTerminated();
	}

	public boolean isStopped() {
		return stopped;
	}

	public Handler handler;
	private int threadCount;
	private Runnable listTask;
	private Runnable workerTask;
	private ExecutorService executor;
	/**
	 * Volatile so other threads see the write made by stop().
	 */
	volatile boolean stopped;

	public void start() {
		executor.execute(listTask);
		for (int i = 0; i < threadCount; i++) {
			executor.execute(workerTask);
		}
	}

	public void stop() {
		stopped = true;
		if (handler != null) {
			handler.getLooper().quit();
		}
		executor.shutdownNow();
	}
}
