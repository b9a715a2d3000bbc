/*
 * Times one operation: start logs and stamps the clock, each step logs the time since the previous
 * stamp and stamps again, and end logs the last stretch.
 */
package com.zaltedex.smc.auth;

import android.util.Log;

/**
 * Logs the steps of one operation with the milliseconds each took.
 */
public final class Tracer {

	private final String name;
	private long last;

	private Tracer(String name) {
		this.name = name;
		this.last = System.currentTimeMillis();
	}

	public static Tracer start(String name) {
		Log.d("Tracer", name + " start");
		return new Tracer(name);
	}

	public void step(String step) {
		long now = System.currentTimeMillis();
		// The time belongs to the stretch just finished, while the name is that of the one
		// starting, e.g. "login 120ms, next: sign".
		Log.d("Tracer", name + " " + (now - last) + "ms, next: " + step);
		last = now;
	}

	public void end() {
		Log.d("Tracer", name + " end, " + (System.currentTimeMillis() - last) + "ms");
	}
}
