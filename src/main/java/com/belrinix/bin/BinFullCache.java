/*
 * Extends BinStream, and its constructor turns on hasData so that readBody keeps the whole data
 * section in memory.
 */
package com.belrinix.bin;

public class BinFullCache extends BinStream {
	public BinFullCache() {
		hasData = true;
	}
    @Override
    public int getIndexValue(int idx) {
            return (idx>=0&&idx<count) ? offsets[idx] : -1;
    }
	@Override
	public byte[] getData() {
		return data;
	}
}
