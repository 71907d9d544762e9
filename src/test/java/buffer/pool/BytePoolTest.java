/*
 * Checks how BytePool stores returned buffers and hands them out again, bounded by the total size
 * given to its constructor.
 */
package buffer.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class BytePoolTest {
	@Test
	public void handsOutTheSmallestPooledBufferThatFits() {
		BytePool pool = new BytePool(1024);
		byte[] small = new byte[64];
		byte[] large = new byte[256];
		pool.putBuffer(large);
		pool.putBuffer(small);
		// The 64-byte buffer is too small for 100, so the smallest pooled buffer that fits is the
		// 256-byte one, even though it went in first.
		assertSame(large, pool.getBuffer(100));
		assertSame(small, pool.getBuffer(10));
		// Both pooled buffers are now out, so a fresh array of exactly the requested length is
		// returned.
		assertEquals(100, pool.getBuffer(100).length);
	}

	@Test
	public void dropsTheOldestPastItsSizeAndKeepsNoneLargerThanIt() {
		BytePool pool = new BytePool(300);
		byte[] first = new byte[200];
		byte[] second = new byte[200];
		pool.putBuffer(first);
		pool.putBuffer(second);
		// The two 200-byte buffers total 400, over the 300 limit, so the first is dropped; a
		// 400-byte buffer is larger than the whole limit and is never kept.
		pool.putBuffer(new byte[400]);
		assertSame(second, pool.getBuffer(1));
		// Only one buffer was left in the pool, so this second call must not return the buffer
		// dropped earlier.
		assertNotSame(first, pool.getBuffer(1));
	}
}
