/*
 * Lazily creates one shared pool of four fixed worker threads. Tasks beyond four wait in the
 * pool's unbounded queue in submission order.
 */
package com.game.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadPoolManager {

	private static ThreadPoolManager instance;
	private final ExecutorService service = Executors.newFixedThreadPool(4);

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void addTask(Runnable task) {
		service.execute(task);
	}
}
