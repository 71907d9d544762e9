package net;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

import connection.SocketConnector;
import stream.StreamListener;

/**
 * A connection to a server. A failed write closes it, so isConnected turns false.
 */
public class SocketSession implements SocketClient {
	private final Socket socket;

	private volatile boolean closed = false;

	public SocketSession(Socket socket) {
		this.socket = socket;
	}

	/**
	 * @return a connector for the next server
	 */
	public SocketConnector getConnector() {
		return new SocketConnector();
	}

	@Override
	public synchronized void write(ByteBuffer buffer) {
		try {
			socket.getOutputStream().write(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
			buffer.position(buffer.limit());
		} catch (IOException ex) {
			close();
		}
	}

	@Override
	public void setDataCallback(final StreamListener listener) {
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[8192];
				try {
					InputStream in = socket.getInputStream();
					int n;
					while ((n = in.read(buffer)) > 0) {
						listener.onData(buffer, n);
					}
				} catch (IOException ex) {
					// closed
				}
				close();
			}
		}, "sdk-socket");
		reader.setDaemon(true);
		reader.start();
	}

	public boolean isConnected() {
		return !closed && socket.isConnected();
	}

	public void close() {
		closed = true;
		try {
			socket.close();
		} catch (IOException ex) {
			// already closed
		}
	}
}
