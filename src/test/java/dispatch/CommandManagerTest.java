/*
 * Drives CommandManager end to end against a local UploadServer. It covers the handshake, uploads
 * sent in blocks with progress and resume, data requests answered through callbacks and
 * preferences, and ping tasks that are either stored or assigned by the server, passing through
 * TransferStore. CommandManager, UploadStorage and TransferStore keep process-wide instances, so
 * each test clears them and starts a server on a fresh folder, with preferences pointing at it.
 * Callbacks come from other threads or through the main looper. await() therefore polls while
 * idling the looper, and Recorder turns each callback into a short string that tests compare in
 * order.
 */
package dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.sdk.core.callback.HandshakeCallback;
import com.sdk.core.callback.StringCallback;
import com.sdk.core.callback.ThumbnailCallback;
import com.sdk.core.callback.UploadCallback;
import com.sdk.core.storage.UploadStorage;
import model.PingHost;
import model.PingResult;
import model.TaskData;
import net.SocketSession;
import prefs.AppPreferences;
import sdkserver.UploadServer;
import task.TaskItem;
import transfer.store.TransferStore;

/**
 * The SDK's jobs through CommandManager against the stand-in server (stubs/sdkserver).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommandManagerTest {
	/**
	 * The key the server is built with; a handshake with any other key is refused.
	 */
	private static final String KEY = "app-key";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Context context;

	private File serverDir;

	private UploadServer server;

	/**
	 * A fresh Recorder for each test, since JUnit builds a new test instance for every test
	 * method.
	 */
	private final Recorder rec = new Recorder();

	@Before
	public void setUp() throws Exception {
		// Clearing the static instance fields makes the next getInstance build a new object for
		// this test's context and settings.
		for (Class<?> type : new Class<?>[] {CommandManager.class, UploadStorage.class}) {
			field(type, "instance").set(null, null);
		}
		((Map<?, ?>) field(TransferStore.class, "instances").get(null)).clear();
		context = RuntimeEnvironment.getApplication();
		serverDir = tmp.newFolder("server");
		// Port 0 lets the system choose a free port unless the sdk.server.port property fixes one;
		// tests read the port back through getPort().
		server = new UploadServer(Integer.getInteger("sdk.server.port", 0), KEY, serverDir);
		settings(KEY);
	}

	@After
	public void tearDown() throws IOException {
		server.close();
	}

	/** The README's "Upload SDK" example, as it stands there. */
	static void example(Context context, String appKey, String host, int port, File file) {
		// The manager reads the key, host and port from these preferences, so they must be written
		// before getInstance and upload are called.
		AppPreferences prefs = new AppPreferences(context);
		prefs.putString("appKey", appKey);
		prefs.putString("serverHost", host);
		prefs.putString("serverPort", String.valueOf(port));
		CommandManager.getInstance(context).upload(file.getPath(), null, new UploadCallback() {
			public void onProgress(int percent) { System.out.println("progress " + percent + "%"); }
			public void onSuccess(String path, String uri) { System.out.println(path + " -> " + uri); }
			public void onError(int code, String message) { System.out.println("error " + code + ": " + message); }
		});
	}

	@Test
	public void handshakeReachesTheJobServerTheEntryServerNames() throws Exception {
		SocketSession session = connect();
		// The first event is the handshake callback with code 30000, recorded before any upload
		// event.
		assertEquals("result 30000 success", rec.events.get(0));
		assertTrue(session.isConnected());

		rec.events.clear();
		// A wrong key is set only after the first session exists, and the manager is not reset, so
		// the same instance makes a new handshake that the server refuses with 30001.
		settings("another-key");
		CommandManager.getInstance(context).upload(file("a.bin", 100).getPath(), rec, null);
		await(() -> rec.has("error"));
		assertEquals("[error 30001]", rec.events.toString());
	}

	@Test
	public void uploadRunsTheReadmeExample() throws Exception {
		File file = file("a.bin", 20000);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Output goes both to a buffer and to the real stdout, so the example's println lines can
		// be compared while still being shown.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				stdout.write(b);
			}
		}, true));
		try {
			example(context, KEY, server.getHost(), server.getPort(), file);
			// The " -> " line is printed by onSuccess, the last callback, so the whole output is
			// in the buffer by then.
			await(() -> out.toString().contains(" -> "));
		} finally {
			System.setOut(stdout);
		}
		// The 20000-byte file goes in three blocks, giving 33, 66 and 100; the two extra 100s come
		// after the last block, before success.
		assertEquals("progress 33%\nprogress 66%\nprogress 100%\nprogress 100%\nprogress 100%\n"
				+ file.getPath() + " -> " + server.getDns() + "a.bin\n", out.toString());
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(serverDir, "a.bin").toPath()));
		// Counts the blocks the server received, three for this file.
		assertEquals(3, server.blocks.get());
	}

	@Test
	public void uploadResumesFromTheIndexTheServerNames() throws Exception {
		File file = file("b.bin", 20000);
		// The server already holds the file's first 8192 bytes, so the upload resumes there: only
		// two blocks are sent and progress starts at 66.
		Files.write(new File(serverDir, "b.bin").toPath(), Arrays.copyOf(Files.readAllBytes(file.toPath()), 8192));
		CommandManager.getInstance(context).upload(file.getPath(), null, rec);
		await(() -> rec.has("success"));
		assertEquals("[progress 66, progress 100, progress 100, progress 100, success " + file.getPath() + " "
				+ server.getDns() + "b.bin]", rec.events.toString());
		assertEquals(2, server.blocks.get());
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(serverDir, "b.bin").toPath()));
	}

	@Test
	public void serverErrorCodeReachesTheUploadErrorCallback() throws Exception {
		// A 10-byte limit is under the 100-byte file, so the server refuses the upload with 30002
		// before any block arrives.
		server.fileLimit = 10;
		CommandManager.getInstance(context).upload(file("c.bin", 100).getPath(), null, rec);
		await(() -> rec.has("error"));
		// The wait and the extra idle give a late callback time to arrive, so the exact list
		// proves the error came only once.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[error 30002]", rec.events.toString());
		assertEquals(0, server.blocks.get());
	}

	@Test
	public void aBlockThatCannotBeReadReachesTheUploadErrorCallback() throws Exception {
		File file = file("d.bin", 20000);
		CommandManager.getInstance(context).upload(file.getPath(), null, rec);
		// The file is deleted after the upload is queued, so the first block read fails with local
		// code 9003 and nothing reaches the server.
		assertTrue(file.delete());
		await(() -> rec.has("error"));
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[error 9003]", rec.events.toString());
		assertEquals(0, server.blocks.get());
	}

	@Test
	public void aConnectionLostWhileBlocksAreSentIsReportedOnce() throws Exception {
		server.dropUploads = true;
		// At 81920 bytes several blocks are in flight when the server drops the connection; the
		// lost connection must come out as one 9001, and as the last event.
		CommandManager.getInstance(context).upload(file("e.bin", 81920).getPath(), null, rec);
		await(() -> rec.has("error"));
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("error 9001", rec.events.get(rec.events.size() - 1));
		assertEquals(1, Collections.frequency(rec.events, "error 9001"));
	}

	@Test
	public void serverDataRepliesReachPreferencesAndCallbacks() throws Exception {
		SocketSession session = connect();
		AppPreferences prefs = new AppPreferences(context);
		// These values come from the handshake reply and are kept in preferences for later
		// requests.
		assertEquals(server.getDns(), prefs.getString("userDns", null));
		assertEquals("1048576", prefs.getString("userFileLimit", null));
		assertEquals("[\"120x120\"]", prefs.getString("userScaleModels", null));

		rec.events.clear();
		CommandManager manager = CommandManager.getInstance(context);
		// Type 1 asks for a thumbnail by name: a.bin, uploaded by connect(), gives a thumbnail
		// URI, while an unknown name gives local code 9004.
		manager.requestData(session, 1, new JSONObject().put("name", "a.bin"), rec);
		await(() -> rec.has("success"));
		manager.requestData(session, 1, new JSONObject().put("name", "none.png"), rec);
		await(() -> rec.has("error"));
		// Type 3 returns a plain string, here the client's address as the server sees it, which is
		// also stored under network_ip.
		manager.requestData(session, 3, new JSONObject(), rec);
		await(() -> rec.has("value"));
		assertEquals("[success a.bin " + server.getDns() + "thumbnail/a.bin, error 9004, value 127.0.0.1]", rec.events.toString());
		assertEquals("127.0.0.1", prefs.getString("network_ip", null));
	}

	@Test
	public void serverDataErrorCodeReachesTheCallback() throws Exception {
		SocketSession session = connect();
		rec.events.clear();
		// The server answers data requests with result 3, which reaches the callback as error code
		// 30003.
		server.dataResult = 3;
		CommandManager.getInstance(context).requestData(session, 3, new JSONObject(), rec);
		await(() -> rec.has("error"));
		assertEquals("[error 30003]", rec.events.toString());
	}

	@Test
	public void storedPingsAreReportedOnTheHandshakeThenDeleted() throws Exception {
		TransferStore store = TransferStore.getInstance(context);
		// Task 7 is stored with two pings whose start times are "100" and "200"; the handshake
		// should report both under job id 7 and then delete the task and its pings.
		store.insertTask(new TaskItem(context, null, new TaskData("[]", 1, "", 0), "7"));
		for (String start : new String[] {"100", "200"}) {
			// 40000 does not fit in a short, so it is stored as a negative number; the report must
			// still show port 40000.
			store.insertPing(7, new PingResult(new PingHost("127.0.0.1", (short) 40000, "1", "tcp", "4", "cn"), start, "300", "", 1, 1, 5));
		}
		connect();
		await(() -> server.reports.size() == 1 && store.listTasks(context, true, 0).isEmpty());
		assertTrue(store.listPings(7).isEmpty());
		JSONObject report = server.reports.get(0);
		assertEquals("7", report.getString("jobId"));
		JSONArray pings = report.getJSONArray("pings");
		assertEquals(2, pings.length());
		assertEquals(40000, pings.getJSONObject(0).getInt("port"));
		assertEquals("100", pings.getJSONObject(0).getString("est"));
	}

	@Test
	public void serverAssignedTaskProbesItsHostsAndStoresTheResults() throws Exception {
		int closed;
		// The socket is bound and closed at once, leaving a port that most likely has no listener,
		// for the failing probe.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName(server.getHost()))) {
			closed = socket.getLocalPort();
		}
		// Job 9 asks for two probes, one to the server's own port and one to the closed port; the
		// test waits until the task's state becomes 1.
		server.task = new JSONObject().put("jobId", "9").put("ef", 2).put("eftype", "n").put("reporttime", 5)
				.put("edata", new JSONArray()
						.put(new JSONObject().put("ip", server.getHost()).put("port", server.getPort()))
						.put(new JSONObject().put("ip", server.getHost()).put("port", closed)));
		connect();
		TransferStore store = TransferStore.getInstance(context);
		await(() -> {
			List<TaskItem> tasks = store.listTasks(context, true, 0);
			return tasks.size() == 1 && tasks.get(0).getState() == 1;
		});
		assertEquals(9, store.listTasks(context, true, 0).get(0).getTaskId());
		List<PingResult> pings = store.listPings(9);
		assertEquals(2, pings.size());
		// The port is kept as a short, so masking with 0xFFFF gives back an unsigned port above
		// 32767.
		assertEquals(server.getPort(), pings.get(0).getHost().getPort() & 0xFFFF);
		assertEquals(Arrays.asList(1, 1, ""), Arrays.asList(pings.get(0).getRs(), pings.get(0).getRt(), pings.get(0).getEr()));
		// The closed port gives rs 0 and rt 2, with a non-empty error text in er.
		assertEquals(Arrays.asList(0, 2), Arrays.asList(pings.get(1).getRs(), pings.get(1).getRt()));
		assertFalse(pings.get(1).getEr().isEmpty());
	}

	/** Shakes hands and uploads a.bin; returns the job server's session. */
	private SocketSession connect() throws Exception {
		// rec serves as both the handshake and the upload callback, so the session and the
		// upload's success land in the same recorder.
		CommandManager.getInstance(context).upload(file("a.bin", 100).getPath(), rec, rec);
		await(() -> rec.has("success"));
		return rec.session;
	}

	private void settings(String appKey) {
		AppPreferences prefs = new AppPreferences(context);
		prefs.putString("appKey", appKey);
		prefs.putString("serverHost", server.getHost());
		prefs.putString("serverPort", String.valueOf(server.getPort()));
	}

	private File file(String name, int size) throws IOException {
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++) {
			// A pattern tied to the size, so files of different sizes differ and a wrong block
			// order or offset changes the bytes the server stores.
			bytes[i] = (byte) (i * 31 + size);
		}
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), bytes);
		return file;
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Ten seconds at most; each poll idles the main looper so callbacks posted there can run
		// and change what the condition sees.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** Records what each callback is told. */
	static final class Recorder implements UploadCallback, HandshakeCallback, ThumbnailCallback, StringCallback {
		/**
		 * Callbacks add from worker threads while the test thread reads, so a copy-on-write list
		 * keeps iteration in has() and toString() free of concurrent changes.
		 */
		final List<String> events = new CopyOnWriteArrayList<>();

		/**
		 * Written by the handshake callback on another thread and read by the test thread after
		 * await, hence volatile.
		 */
		volatile SocketSession session;

		boolean has(String prefix) {
			for (String event : events) {
				if (event.startsWith(prefix)) {
					return true;
				}
			}
			return false;
		}

		public void onProgress(int percent) { events.add("progress " + percent); }
		public void onSuccess(String path, String uri) { events.add("success " + path + " " + uri); }
		public void onSuccess(String value) { events.add("value " + value); }
		/**
		 * Only the code is kept, so comparisons do not depend on the server's message text.
		 */
		public void onError(int code, String message) { events.add("error " + code); }
		public void onResult(SocketSession s, int code, String message) { session = s; events.add("result " + code + " " + message); }
	}
}
