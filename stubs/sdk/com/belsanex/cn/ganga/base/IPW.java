// Stand-in for the channel-aggregator SDK (com.belsanex.cn.ganga), an outside product the app links.
package com.belsanex.cn.ganga.base;

import java.io.ByteArrayOutputStream;

/**
 * Collects the bytes of the aggregator's config.
 */
public class IPW extends ByteArrayOutputStream {
}
