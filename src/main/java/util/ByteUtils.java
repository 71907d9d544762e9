package util;

import java.nio.charset.StandardCharsets;

/**
 * Wire values: numbers big-endian, text UTF-8.
 */
public final class ByteUtils {
	/**
	 * @return the bytes as an unsigned number (a 4-byte one may come out negative)
	 */
	public static int toInt(byte[] bytes) {
		int value = 0;
		for (byte b : bytes) {
			value = (value << 8) | (b & 0xFF);
		}
		return value;
	}

	public static short toShort(byte[] bytes) {
		return (short) toInt(bytes);
	}

	public static String toText(byte[] bytes) {
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
