package buffer.pool;

/**
 * Listener that TransferDbHelper may be given for database version changes; it declares nothing.
 */
public interface DownloadListener {
}
