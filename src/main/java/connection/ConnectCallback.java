package connection;

import net.SocketClient;

public interface ConnectCallback {
	/**
	 * @param ex     null on success, else why the connection failed (client is then null)
	 * @param client the new connection
	 */
	void onConnectCompleted(Exception ex, SocketClient client);
}
