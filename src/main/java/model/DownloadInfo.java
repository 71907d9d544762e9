package model;

/**
 * What is known of a download, as TransferStore records it.
 */
public interface DownloadInfo {
	long getSize();

	int getType();

	int getBuffer();
}
