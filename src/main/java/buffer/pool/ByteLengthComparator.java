package buffer.pool;

import java.util.Comparator;

/**
 * Orders byte arrays by length, shortest first.
 */
public final class ByteLengthComparator implements Comparator<byte[]> {
	@Override
	public int compare(byte[] a, byte[] b) {
		return Integer.compare(a.length, b.length);
	}
}
