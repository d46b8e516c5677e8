/*
 * Hashes a string with SHA-1 and renders the 20-byte digest as 40 lowercase hex characters. If the
 * algorithm is unavailable, it logs and returns "". The input bytes use the platform default
 * charset.
 */
package com.rd.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SHA1 {
	private SHA1() {
	}

	public static String toSHA1(String str) {
		String result = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
			messageDigest.update(str.getBytes());
			byte[] md = messageDigest.digest();
			int j = md.length;
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < j; i++) {
				// Java bytes are signed, so -1 becomes 255 ("ff"). Values below 16 get a leading
				// zero, so 10 becomes "0a".
				int k = md[i];
				if (k < 0)
					k += 256;
				if (k < 16)
					buf.append(0);
				buf.append(Integer.toHexString(k));
			}
			result = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}
}
