/*
 * Collects bytes in a ByteArrayOutputStream.
 */
package com.miratra;

import java.io.ByteArrayOutputStream;

/**
 * Byte buffer that grows as it is written; read returns everything written so far.
 */
public class GrowableBuffer {
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();

	public void write(byte[] buf, int len) {
		// Copies only the first len bytes of buf; a len larger than buf throws.
		data.write(buf, 0, len);
	}

	public byte[] read() {
		// Each call returns a new copy of everything written and never clears the buffer, so later
		// reads include earlier bytes.
		return data.toByteArray();
	}
}
