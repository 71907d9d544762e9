package app.protocol;

/**
 * Upload states of the server's UpLoad replies. State 0 is read like RESTART.
 */
public final class UploadState {
	/** Send every block from index 0. */
	public static final int RESTART = 1;
	/** Send the blocks left, from the index the client kept (binary replies: from the index the server names). */
	public static final int RESUME = 2;
	/** The server has every block: send the end packet. */
	public static final int ALL_SENT = 3;
	/** The file is stored; the reply names it. */
	public static final int COMPLETED = 4;
}
