package net;

import java.nio.ByteBuffer;

import stream.StreamListener;

/**
 * A connected socket as a connect callback receives it.
 */
public interface SocketClient {
	void write(ByteBuffer buffer);

	/**
	 * Starts reading: every chunk received goes to the listener, on the session's own thread.
	 */
	void setDataCallback(StreamListener listener);
}
