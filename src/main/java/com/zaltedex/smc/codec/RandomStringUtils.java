package com.zaltedex.smc.codec;

import java.security.SecureRandom;

/**
 * Random hex strings drawn from one shared SecureRandom.
 */
public final class RandomStringUtils {

	private static final SecureRandom RANDOM = new SecureRandom();

	/** length random hex characters (0-9a-f). */
	public static String getRandomHexString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// forDigit gives lower-case letters, so 10 becomes 'a'; length 0 returns "".
			sb.append(Character.forDigit(RANDOM.nextInt(16), 16));
		}
		return sb.toString();
	}
}
