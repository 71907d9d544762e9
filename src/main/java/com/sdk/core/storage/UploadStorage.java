package com.sdk.core.storage;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import app.protocol.UploadState;
import model.UploadInfo;
import model.UploadResponse;
import prefs.AppPreferences;

/**
 * The file being uploaded and how far it got: the index of the next block to send, saved in the
 * preferences under "upload_" + path.
 *
 * <p>UpLoad request bodies: byte 0 is 0 for the start (then JSON, see CommandManager.upload), 1 for
 * a block (then its index, 2 or 4 bytes by block mode, then its bytes), 2 for the end (then the
 * index, which is the block count).</p>
 */
public final class UploadStorage {
	private static UploadStorage instance;

	private final Context context;

	private UploadInfo file;

	private int currentIndex;

	private String downloadUri;

	private UploadStorage(Context context) {
		this.context = context;
	}

	public static synchronized UploadStorage getInstance(Context context) {
		if (instance == null) {
			instance = new UploadStorage(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Another file than the current one takes the index saved for it (0 if none).
	 */
	public synchronized void setFile(UploadInfo info) {
		if (file == null || !file.getPath().equals(info.getPath())) {
			file = info;
			currentIndex = Integer.parseInt(new AppPreferences(context).getString("upload_" + info.getPath(), "0"));
			downloadUri = null;
		}
	}

	public UploadInfo getFileInfo() {
		return file;
	}

	/**
	 * A restart (or state 0) sends again from block 0.
	 */
	public synchronized void setResponse(UploadResponse response) {
		if (response.getState() == 0 || response.getState() == UploadState.RESTART) {
			currentIndex = 0;
		}
	}

	public synchronized void save() {
		new AppPreferences(context).putString("upload_" + file.getPath(), String.valueOf(currentIndex));
	}

	public synchronized int getCurrentIndex() {
		return currentIndex;
	}

	public synchronized boolean isComplete() {
		return currentIndex >= file.getBlockCount();
	}

	public String getFilePath() {
		return file.getPath();
	}

	/**
	 * @return the body for block index; index == block count gives the end packet
	 * @throws IndexOutOfBoundsException past the end packet
	 */
	public byte[] readBlock(int index) throws IOException {
		int count = file.getBlockCount();
		if (index < 0 || index > count) {
			throw new IndexOutOfBoundsException("block " + index + " of " + count);
		}
		int width = file.getBlockMode() == 0 ? 2 : 4;
		int length = index == count ? 0 : (int) Math.min(UploadInfo.BLOCK_SIZE, file.getSize() - (long) index * UploadInfo.BLOCK_SIZE);
		ByteBuffer body = ByteBuffer.allocate(1 + width + length);
		body.put((byte) (index == count ? 2 : 1));
		if (width == 2) {
			body.putShort((short) index);
		} else {
			body.putInt(index);
		}
		try (RandomAccessFile in = new RandomAccessFile(file.getPath(), "r")) {
			in.seek((long) index * UploadInfo.BLOCK_SIZE);
			in.readFully(body.array(), 1 + width, length);
		}
		return body.array();
	}

	/**
	 * @return percent sent once block index is
	 */
	public int getProgress(int index) {
		return (int) Math.min(100, (index + 1) * 100L / Math.max(1, file.getBlockCount()));
	}

	public synchronized void markSent(int index) {
		currentIndex = index + 1;
	}

	public synchronized void setDownloadUri(String uri) {
		downloadUri = uri;
	}
}
