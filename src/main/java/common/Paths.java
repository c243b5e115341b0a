/*
 * Names of the game's files and the md5 digest used to fingerprint stored values.
 */
package common;

import java.security.MessageDigest;

public class Paths {
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	// For example, 12 and ".wav" give "12.wav".
	public static String fileName(int index, String extension) {
		return index + extension;
	}
}
