package dispatch;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.command.Command;
import app.command.CommandFactory;
import app.command.FileUploadCommand;
import app.command.OneHandCommand;
import app.command.ServerDataCommand;
import app.command.TaskCommand;
import app.command.TwoHandCommand;
import app.protocol.BtpCommand;
import app.protocol.ResultCode;
import com.sdk.core.callback.HandshakeCallback;
import com.sdk.core.callback.ReportCallback;
import com.sdk.core.callback.UploadCallback;
import com.sdk.log.Logger;
import connection.ConnectCallback;
import connection.SocketConnector;
import model.JobServerInfo;
import model.PingHost;
import model.PingResult;
import model.UploadInfo;
import net.SocketClient;
import net.SocketSession;
import packet.RequestPacket;
import packet.ResponsePacket;
import prefs.AppInfo;
import prefs.AppPreferences;
import stream.StreamListener;

/**
 * Sends the SDK's requests, keeps each until its command is done, and routes every reply by its
 * code to the command registered for its BtpCommand.
 *
 * <p>Entry: {@link #upload}. The entry server's address is taken from the preferences
 * "serverHost" and "serverPort" (see {@link AppPreferences}), the app key from "appKey".</p>
 */
public final class CommandManager {
	private static CommandManager instance;

	/**
	 * Request codes, unique in the process; 0 is left for what the server sends unasked.
	 */
	private static final AtomicInteger lastCode = new AtomicInteger();

	static {
		CommandFactory.register(BtpCommand.ShakeHands_One, OneHandCommand.class);
		CommandFactory.register(BtpCommand.ShakeHands_Two, TwoHandCommand.class);
		CommandFactory.register(BtpCommand.GetBusiData, ServerDataCommand.class);
		CommandFactory.register(BtpCommand.UpLoad, FileUploadCommand.class);
		CommandFactory.register(BtpCommand.Extra_Address_Tracker, TaskCommand.class);
	}

	private final Context context;

	private final Map<Integer, CommandReporter> commands = new ConcurrentHashMap<>();

	private CommandReporter firstCommand;

	private CommandReporter secondCommand;

	private CommandManager(Context context) {
		this.context = context;
	}

	public static synchronized CommandManager getInstance(Context context) {
		if (instance == null) {
			instance = new CommandManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Connects to the entry server, then to the job server it names, asks there for the developer
	 * config and uploads the file.
	 *
	 * @param path      file to upload
	 * @param handshake told how the handshake went; may be null
	 * @param callback  told the progress and the download address; may be null
	 */
	public void upload(String path, final HandshakeCallback handshake, UploadCallback callback) {
		UploadInfo file = new UploadInfo(path);
		firstCommand = request(BtpCommand.GetBusiData, data(0, new JSONObject()), null, new HashMap<String, Object>());
		Map<String, Object> extras = new HashMap<>();
		extras.put("file", file);
		byte[] start = json("name", file.getName(), "size", file.getSize(), "type", file.getType(),
				"blockSize", UploadInfo.BLOCK_SIZE, "blockMode", file.getBlockMode()).toString().getBytes(StandardCharsets.UTF_8);
		// byte 0 is 0: the start of an upload (see UploadStorage)
		byte[] body = new byte[1 + start.length];
		System.arraycopy(start, 0, body, 1, start.length);
		secondCommand = request(BtpCommand.UpLoad, body, callback, extras);
		final CommandReporter oneHand = request(BtpCommand.ShakeHands_One,
				json("appKey", AppInfo.getAppKey(context)).toString().getBytes(StandardCharsets.UTF_8), handshake, new HashMap<String, Object>());

		AppPreferences preferences = new AppPreferences(context);
		new SocketConnector().connect(preferences.getString("serverHost", null),
				Integer.parseInt(preferences.getString("serverPort", "0")), new ConnectCallback() {
			@Override
			public void onConnectCompleted(Exception ex, SocketClient client) {
				if (ex != null) {
					if (handshake != null) {
						handshake.onError(ResultCode.SDK_ERROR_CONNECT_SOCKET_FAIL.getCode(), ResultCode.getMessage(ResultCode.SDK_ERROR_CONNECT_SOCKET_FAIL));
					}
					return;
				}
				client.setDataCallback(new StreamListener(context, (SocketSession) client));
				client.write((ByteBuffer) ((Map<String, Object>) oneHand.getExtras()).get("packet"));
			}
		});
	}

	/**
	 * Asks the job server for business data (GetBusiData): 0 developer config, 1 thumbnail, 2 ping
	 * report, 3 external IP. The reply goes to ServerDataCommand with this callback.
	 */
	public void requestData(SocketSession session, int info, JSONObject body, Object callback) {
		CommandReporter reporter = request(BtpCommand.GetBusiData, data(info, body), callback, new HashMap<String, Object>());
		session.write((ByteBuffer) ((Map<String, Object>) reporter.getExtras()).get("packet"));
	}

	/**
	 * Reports a task's ping results (business data 2).
	 */
	public void reportPings(SocketSession session, String jobId, List<PingResult> pings, ReportCallback callback) {
		JSONArray list = new JSONArray();
		for (PingResult ping : pings) {
			PingHost host = ping.getHost();
			list.put(json("ip", host.getIp(), "port", host.getPort() & 0xFFFF, "nettype", host.getNetType(),
					"ptype", host.getType(), "pversion", host.getVersion(), "pos", host.getPos(),
					"est", ping.getEst(), "eet", ping.getEet(), "er", ping.getEr(),
					"rs", ping.getRs(), "rt", ping.getRt(), "eds", ping.getEds()));
		}
		requestData(session, 2, json("jobId", jobId, "pings", list), callback);
	}

	/**
	 * The job command (ShakeHands_Two), echoing what the entry server said of the job server.
	 *
	 * @return its reporter, whose extras are the packet to write
	 */
	public CommandReporter buildJobCommand(JobServerInfo info, HandshakeCallback callback) {
		int code = nextCode();
		ByteBuffer packet = new RequestPacket((short) code, BtpCommand.ShakeHands_Two,
				info.toString().getBytes(StandardCharsets.UTF_8)).toByteBuffer();
		CommandReporter reporter = new CommandReporter(callback, packet);
		commands.put(code, reporter);
		return reporter;
	}

	/**
	 * @return the request sent first once the job server has shaken hands (developer config)
	 */
	public CommandReporter getFirstCommand() {
		return firstCommand;
	}

	/**
	 * @return the request sent second once the job server has shaken hands (the upload)
	 */
	public CommandReporter getSecondCommand() {
		return secondCommand;
	}

	public void removeCommand(int code) {
		commands.remove(code);
	}

	/**
	 * Runs the command registered for the reply's BtpCommand with the request of the same code
	 * (a fresh one for what the server sends unasked).
	 */
	public void dispatch(SocketSession session, ResponsePacket packet) {
		CommandReporter reporter = commands.get(packet.getCode());
		if (reporter == null) {
			reporter = new CommandReporter(null, null);
		}
		reporter.setPacket(packet);
		try {
			Command command = CommandFactory.create(packet.getCommand());
			command.start(context, session, reporter);
			if (command.isFinished()) {
				removeCommand(packet.getCode());
			}
		} catch (Exception ex) {
			Logger.log("dispatch " + packet.getCommand() + ": " + ex);
		}
	}

	private CommandReporter request(BtpCommand command, byte[] body, Object callback, Map<String, Object> extras) {
		int code = nextCode();
		extras.put("packet", new RequestPacket((short) code, command, body).toByteBuffer());
		CommandReporter reporter = new CommandReporter(callback, extras);
		commands.put(code, reporter);
		return reporter;
	}

	private static int nextCode() {
		return lastCode.incrementAndGet() % 0x7FFF + 1;
	}

	/**
	 * Business data body: 2-byte info code, then JSON.
	 */
	private static byte[] data(int info, JSONObject body) {
		byte[] json = body.toString().getBytes(StandardCharsets.UTF_8);
		return ByteBuffer.allocate(2 + json.length).putShort((short) info).put(json).array();
	}

	private static JSONObject json(Object... pairs) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				json.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException ex) {
			throw new IllegalArgumentException(ex);
		}
		return json;
	}
}
