/*
 * Lets a transfer report progress and be stopped by its caller.
 */
package com.miratra;

/**
 * Progress of a transfer: bytes done of total. Returning false cancels the transfer.
 */
public interface ProgressListener {
	boolean accept(int done, int total);
}
