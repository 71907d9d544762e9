package model;

import java.io.File;

/**
 * A file to upload, cut in blocks of BLOCK_SIZE bytes.
 */
public final class UploadInfo {
	public static final int BLOCK_SIZE = 8192;

	private final File file;

	private final long size;

	public UploadInfo(String path) {
		file = new File(path);
		size = file.length();
	}

	public String getName() {
		return file.getName();
	}

	public long getSize() {
		return size;
	}

	public String getPath() {
		return file.getPath();
	}

	/**
	 * @return kind of upload: 0, a file (the only kind this SDK sends)
	 */
	public int getType() {
		return 0;
	}

	public int getBlockCount() {
		return (int) ((size + BLOCK_SIZE - 1) / BLOCK_SIZE);
	}

	/**
	 * @return how block indexes go on the wire: 0 in 2 bytes, 1 (over 65535 blocks) in 4
	 */
	public int getBlockMode() {
		return getBlockCount() > 0xFFFF ? 1 : 0;
	}
}
