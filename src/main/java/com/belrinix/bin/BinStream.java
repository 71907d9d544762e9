/*
 * Reads only a pack's header and offset table, and serves each entry as a stream opened on the
 * file at that entry's start. The data section is read into memory only when hasData is set, which
 * subclasses do in their constructor. The image operations here are empty or return null.
 */
package com.belrinix.bin;

import com.badlogic.gdx.Gdx;
import com.belrinix.pub.Image;

import java.io.DataInputStream;
import java.io.IOException;

public class BinStream extends BinFile {

	protected byte[] data;
	protected int[]  offsets;
	protected boolean hasData = false;

	public BinStream() {
		hasData = false;
	}

	public void readBody(DataInputStream in) throws IOException {
		key = 100 - in.readUnsignedByte();
		count = in.readUnsignedShort() - key;

		offsets = new int[count];
		for (int i = 0; i < count; i++) {
			offsets[i] = in.readInt() - (key * (i & 0X03));
		}

		if (hasData) {
			data = new byte[offsets[count - 1]];
			in.readFully(data);
		}

	}

	public DataInputStream openStream(int idx) {
		DataInputStream ds = null;
		try {
			ds = new DataInputStream(Gdx.files.internal(path).read());
			// Skips the 4-byte header int, the type byte, the key byte, the 2-byte count and count
			// 4-byte offsets. With count 5 and offsets[2] = 100, that comes to 128 bytes. The
			// caller closes the returned stream, and a failure gives null.
			ds.skip((count << 2) + 5 + 3 + offsets[idx]);
		} catch (Exception e) {
			ds = null;
		}
		return ds;
	}

	public int getIndexValue(int idx) {

		return 0;
	}

	@Override
	public byte[] getData() {
		return null;
	}

	public int getOffset(int idx) {

		return 0;
	}

	public int getLength(int idx) {

		return 0;
	}

	public void disposeTextures() {

	}

	
	@Override
	public void unload(boolean forceDispose) {

	}

    @Override
    public void disposeRaw(int index) {

    }

	@Override
	public void disposePure(int index) {

	}

	@Override
	public void disposeGray(int index) {

	}

    @Override
    public void disposeImageAt(int index, int color) {

    }

    @Override
	public void disposeImages() {

	}

	@Override
	public Image getImage(int index) {
		return null;
	}

	@Override
	public void unloadAll() {

		data = null;
		offsets = null;
		unregister(cacheId);
		cacheId = -1;
	}

	@Override
	public void reload() {}

	@Override
	public Image getTintedImage(int idx, int tintColor) {

		return null;
	}

}
