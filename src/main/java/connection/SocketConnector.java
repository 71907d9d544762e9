package connection;

import java.net.InetSocketAddress;
import java.net.Socket;

import net.SocketSession;

/**
 * Opens a connection on its own thread and tells the callback there.
 */
public final class SocketConnector {
	public void connect(final String host, final int port, final ConnectCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SocketSession session;
				try {
					Socket socket = new Socket();
					socket.connect(new InetSocketAddress(host, port), 10000);
					session = new SocketSession(socket);
				} catch (Exception ex) {
					callback.onConnectCompleted(ex, null);
					return;
				}
				callback.onConnectCompleted(null, session);
			}
		}, "sdk-connect").start();
	}
}
