// Stand-in for the channel-aggregator SDK (com.belsanex.cn.ganga), an outside product the app links.
package com.belsanex.cn.ganga.base;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the aggregator's config fields from bytes.
 */
public final class IPR {

	private final DataInputStream in;

	public IPR(byte[] data) {
		in = new DataInputStream(new ByteArrayInputStream(data));
	}

	public int readI32() throws IOException {
		return in.readInt();
	}

	public short readI16() throws IOException {
		return in.readShort();
	}
}
