/*
 * Queues tasks in pending and starts each on a new Thread while running holds fewer than
 * MAX_CONNECTIONS. A finished task must be passed to didComplete, which frees its slot and starts
 * the next queued one; otherwise that slot stays taken and later tasks wait in pending.
 */
package com.game.sdk.utils.http;

import java.util.ArrayList;

public class ConnectionManager {

	private static ConnectionManager instance;

	public static final int MAX_CONNECTIONS = 5;

	private ArrayList<Runnable> running = new ArrayList<Runnable>();

	private ArrayList<Runnable> pending = new ArrayList<Runnable>();

	public static ConnectionManager getInstance() {
		if (null == instance) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	public void didComplete(Runnable task) {
		running.remove(task);
		startNextTask();
	}

	public void push(Runnable task) {
		pending.add(task);
		if (running.size() < MAX_CONNECTIONS) {
			startNextTask();
		}
	}

	private void startNextTask() {
		if (!pending.isEmpty()) {
			Runnable task = pending.get(0);
			pending.remove(0);
			running.add(task);
			new Thread(task).start();
		}
	}
}
