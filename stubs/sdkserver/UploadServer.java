/*
 * Stand-in for the upload SDK's servers, which are outside this project: the entry server (answers
 * ShakeHands_One with the job server's address, AES-encrypted with the app key) and the job server it
 * names (the job command / ShakeHands_Two, GetBusiData, UpLoad, and a task pushed unasked). One
 * server on 127.0.0.1 plays both. Replies are built from what each request carries.
 */
package sdkserver;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import app.protocol.BtpCommand;
import app.protocol.UploadState;
import packet.RequestPacket;

/**
 * Listens on 127.0.0.1 at the given port (0: any free one). Uploads are stored in dir. Wire result
 * codes: 0 ok, 1 unknown app key or ticket, 2 file over fileLimit.
 */
public final class UploadServer implements Closeable {
	private final ServerSocket server;

	private final String appKey;

	private final File dir;

	private final Set<String> tickets = ConcurrentHashMap.newKeySet();

	private final List<Socket> sockets = new CopyOnWriteArrayList<>();

	/** Largest file taken, in bytes. */
	public volatile long fileLimit = 1 << 20;

	/** Wire result code of business data replies. */
	public volatile int dataResult;

	/** Closes an upload's connection once it has answered the upload's start. */
	public volatile boolean dropUploads;

	/** Task pushed to a client after its job command: "jobId", "edata", "ef", "eftype"; null for none. */
	public volatile JSONObject task;

	/** Upload blocks received. */
	public final AtomicInteger blocks = new AtomicInteger();

	/** Ping reports received. */
	public final List<JSONObject> reports = new CopyOnWriteArrayList<>();

	public UploadServer(int port, String appKey, File dir) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		this.appKey = appKey;
		this.dir = dir;
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket socket = server.accept();
					sockets.add(socket);
					Thread serve = new Thread(() -> serve(socket), "stand-in");
					serve.setDaemon(true);
					serve.start();
				}
			} catch (IOException ex) {
				// closed
			}
		}, "stand-in-accept");
		accept.setDaemon(true);
		accept.start();
	}

	public String getHost() {
		return server.getInetAddress().getHostAddress();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Download address prefix given as the developer config's "dns". */
	public String getDns() {
		return "http://" + getHost() + ":" + getPort() + "/";
	}

	@Override
	public void close() throws IOException {
		server.close();
		for (Socket socket : sockets) {
			socket.close();
		}
	}

	private void serve(Socket socket) {
		Upload upload = new Upload();
		try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
			while (true) {
				byte[] data = new byte[in.readInt() - 4];
				short code = in.readShort();
				BtpCommand command = BtpCommand.fromCode(in.readShort());
				in.readFully(data);
				byte[] reply;
				if (command == BtpCommand.ShakeHands_One) {
					reply = oneHand(new JSONObject(text(data, 0)));
				} else if (command == BtpCommand.ShakeHands_Two) {
					boolean known = tickets.remove(new JSONObject(text(data, 0)).optString("ticket"));
					send(socket, code, command, result(known ? 0 : 1));
					JSONObject pushed = task;
					if (known && pushed != null) {
						send(socket, 0, BtpCommand.Extra_Address_Tracker, pushed.toString().getBytes(StandardCharsets.UTF_8));
					}
					continue;
				} else if (command == BtpCommand.GetBusiData) {
					int info = ByteBuffer.wrap(data).getShort();
					reply = join(result(dataResult), new byte[] {0, (byte) info}, businessData(socket, info, new JSONObject(text(data, 2))));
				} else if (command == BtpCommand.UpLoad) {
					reply = upload.on(data);
				} else {
					continue;
				}
				send(socket, code, command, reply);
				if (dropUploads && command == BtpCommand.UpLoad) {
					socket.close();
				}
			}
		} catch (Exception ex) {
			// connection closed
		}
	}

	private byte[] oneHand(JSONObject request) throws Exception {
		if (!appKey.equals(request.optString("appKey"))) {
			return result(1);
		}
		String ticket = UUID.randomUUID().toString();
		tickets.add(ticket);
		JSONObject job = new JSONObject().put("host", getHost()).put("port", getPort()).put("ticket", ticket);
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(appKey.getBytes(StandardCharsets.UTF_8)), 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		// byte 2: cipher, 0 = AES
		return join(result(0), new byte[] {0}, iv, cipher.doFinal(job.toString().getBytes(StandardCharsets.UTF_8)));
	}

	private byte[] businessData(Socket socket, int info, JSONObject request) throws Exception {
		JSONObject reply = new JSONObject();
		if (info == 0) {
			reply.put("dns", getDns()).put("fileLimit", fileLimit).put("scaleModels", new JSONArray().put("120x120"));
		} else if (info == 1) {
			String name = request.optString("name");
			boolean stored = !name.isEmpty() && new File(dir, name).isFile();
			reply.put("result", stored ? 1 : 0).put("source", name).put("path", "thumbnail/" + name);
		} else if (info == 2) {
			reports.add(request);
			reply.put("r", request.has("jobId") && request.has("pings") ? 1 : 0);
		} else if (info == 3) {
			reply.put("ip", socket.getInetAddress().getHostAddress());
		}
		return reply.toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * One connection's upload. A new file, or one already whole, starts over with JSON replies; a file
	 * that is partly there resumes with binary replies from its first missing block.
	 */
	private final class Upload {
		private File file;
		private long size;
		private int blockSize;
		private int width;
		private boolean binary;
		private int count;

		byte[] on(byte[] data) throws Exception {
			ByteBuffer in = ByteBuffer.wrap(data, 1, data.length - 1);
			if (data[0] == 0) {
				JSONObject start = new JSONObject(text(data, 1));
				size = start.getLong("size");
				if (size > fileLimit) {
					return join(result(2), new byte[] {0});
				}
				file = new File(dir, start.getString("name"));
				blockSize = start.getInt("blockSize");
				width = start.getInt("blockMode") == 0 ? 2 : 4;
				count = (int) ((size + blockSize - 1) / blockSize);
				long have = file.length();
				binary = have > 0 && have < size;
				int index = binary ? (int) (have / blockSize) : 0;
				try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
					out.setLength((long) index * blockSize);
				}
				return binary ? state(UploadState.RESUME, index, null) : state(UploadState.RESTART, 0, null);
			}
			int index = width == 2 ? in.getShort() & 0xFFFF : in.getInt();
			if (data[0] == 1) {
				try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
					out.seek((long) index * blockSize);
					out.write(data, 1 + width, data.length - 1 - width);
				}
				blocks.incrementAndGet();
				return file.length() >= size ? state(UploadState.ALL_SENT, count, null) : null;
			}
			return state(UploadState.COMPLETED, index, file.getName());
		}

		private byte[] state(int state, int index, String name) throws Exception {
			if (!binary) {
				JSONObject json = new JSONObject().put("state", state);
				if (name != null) {
					json.put("name", name);
				}
				return join(result(0), new byte[] {0}, json.toString().getBytes(StandardCharsets.UTF_8));
			}
			ByteBuffer at = ByteBuffer.allocate(width);
			if (width == 2) {
				at.putShort((short) index);
			} else {
				at.putInt(index);
			}
			byte[] json = name == null ? new byte[0] : new JSONObject().put("un", name).toString().getBytes(StandardCharsets.UTF_8);
			return join(result(0), new byte[] {1, (byte) state}, at.array(), json);
		}
	}

	private static void send(Socket socket, int code, BtpCommand command, byte[] body) throws IOException {
		if (body == null) {
			return;
		}
		ByteBuffer packet = new RequestPacket((short) code, command, body).toByteBuffer();
		synchronized (socket) {
			socket.getOutputStream().write(packet.array(), 0, packet.limit());
		}
	}

	private static byte[] result(int code) {
		return new byte[] {(byte) (code >> 8), (byte) code};
	}

	private static String text(byte[] data, int from) {
		return new String(data, from, data.length - from, StandardCharsets.UTF_8);
	}

	private static byte[] join(byte[]... parts) {
		int length = 0;
		for (byte[] part : parts) {
			length += part.length;
		}
		ByteBuffer all = ByteBuffer.allocate(length);
		for (byte[] part : parts) {
			all.put(part);
		}
		return all.array();
	}
}
