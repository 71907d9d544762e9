package model;

/**
 * A file to download, as TransferStore records it.
 */
public interface DownloadRequest {
	String getName();
}
