package task;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sdk.log.Logger;
import model.PingHost;
import model.PingResult;
import model.TaskData;
import transfer.store.TransferStore;
import util.RetryCounter;

/**
 * Runs a probe task: stores it, connects to each of its hosts (up to RetryCounter.count tries),
 * stores each result and marks the task done. The results are reported on the next handshake.
 */
public final class TaskRunner implements Runnable {
	private volatile TaskItem task;

	public void setTask(TaskItem task) {
		this.task = task;
	}

	@Override
	public void run() {
		TaskItem item = task;
		TransferStore store = TransferStore.getInstance(item.getContext());
		store.insertTask(item);
		TaskData data = item.getData();
		int tries = RetryCounter.count(data.getEf(), data.getEfType());
		try {
			JSONArray hosts = new JSONArray(data.getData());
			for (int i = 0; i < hosts.length(); i++) {
				JSONObject host = hosts.getJSONObject(i);
				store.insertPing(item.getTaskId(), probe(new PingHost(host.getString("ip"), (short) host.getInt("port"),
						host.optString("nettype"), host.optString("ptype"), host.optString("pversion"), host.optString("pos")), tries));
			}
		} catch (JSONException ex) {
			Logger.log("task " + item.getTaskId() + ": " + ex);
		}
		store.markTaskDone(item.getTaskId(), 0);
	}

	private static PingResult probe(PingHost host, int tries) {
		long start = System.currentTimeMillis();
		String error = "";
		int reached = 0;
		int tried = 0;
		while (reached == 0 && tried < tries) {
			tried++;
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress(host.getIp(), host.getPort() & 0xFFFF), 3000);
				reached = 1;
			} catch (IOException ex) {
				error = ex.toString();
			}
		}
		long end = System.currentTimeMillis();
		return new PingResult(host, String.valueOf(start), String.valueOf(end), reached == 1 ? "" : error, reached, tried, end - start);
	}
}
