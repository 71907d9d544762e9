/*
 * Checks TransferStore against a Robolectric SQLite database: the tables it creates, the task
 * rows, and the ping rows with their marking and deletion. setUp starts each test from an empty
 * instance map, so every test works on a store got afresh for the current application context.
 */
package transfer.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import model.PingHost;
import model.PingResult;
import model.TaskData;
import task.TaskItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferStoreTest {
	private Context context;

	private TransferStore store;

	@Before
	public void setUp() throws Exception {
		// The static map is reached by reflection and cleared so that getInstance below cannot
		// return a store an earlier test left in it.
		Field instances = TransferStore.class.getDeclaredField("instances");
		instances.setAccessible(true);
		((Map<?, ?>) instances.get(null)).clear();
		context = RuntimeEnvironment.getApplication();
		store = TransferStore.getInstance(context);
	}

	@Test
	public void createsItsTablesInTheBmobDatabase() {
		// The database file is opened on its own, read-only, to see what the store created without
		// going through its API.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("bmob").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		List<String> names = new ArrayList<>();
		try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? ORDER BY name", new String[] {"table"})) {
			while (cursor.moveToNext()) {
				names.add(cursor.getString(0));
			}
		}
		db.close();
		// android_metadata is added by Android and sqlite_sequence by SQLite once a table uses
		// AUTOINCREMENT, so both are expected beside the store's four tables.
		assertEquals(Arrays.asList("android_metadata", "download", "ping", "sqlite_sequence", "task", "upload"), names);
	}

	@Test
	public void storesListsMarksAndDeletesTasks() {
		store.insertTask(new TaskItem(context, null, new TaskData("[{\"ip\":\"h\"}]", 3, "n", 1234), "5"));
		TaskItem task = store.listTasks(context, true, 0).get(0);
		// The task id passed as the string "5" reads back as 5L, and a new task has state 0.
		assertEquals(Arrays.asList(5L, 0, "[{\"ip\":\"h\"}]", 3L, "n", 1234L), Arrays.asList(task.getTaskId(), task.getState(),
				task.getData().getData(), task.getData().getEf(), task.getData().getEfType(), task.getData().getReportTime()));
		store.markTaskDone(5, 0);
		assertEquals(1, store.listTasks(context, true, 0).get(0).getState());
		store.deleteTask(5);
		assertTrue(store.listTasks(context, true, 0).isEmpty());
	}

	@Test
	public void storesListsMarksAndDeletesPings() {
		store.insertPing(5, ping("100", (short) 40000));
		store.insertPing(5, ping("200", (short) 80));
		store.insertPing(6, ping("300", (short) 80));
		List<PingResult> pings = store.listPings(5);
		assertEquals(2, pings.size());
		PingResult ping = pings.get(0);
		PingHost host = ping.getHost();
		// The short port 40000 wraps to -25536; masking with 0xFFFF turns it back into 40000,
		// showing all 16 bits survive storage.
		assertEquals(Arrays.asList("127.0.0.1", 40000, "1", "tcp", "4", "cn"), Arrays.asList(host.getIp(), host.getPort() & 0xFFFF,
				host.getNetType(), host.getType(), host.getVersion(), host.getPos()));
		assertEquals(Arrays.asList("100", "150", "refused", 0, 2, 50L), Arrays.asList(ping.getEst(), ping.getEet(), ping.getEr(),
				ping.getRs(), ping.getRt(), ping.getEds()));

		// markPingsDone marks them done; deleteDonePings removes only done ones of that task.
		store.markPingsDone(5, pings.subList(0, 1));
		store.deleteDonePings(5);
		// Only the unmarked "200" ping of task 5 is left, and task 6's ping is untouched.
		assertEquals("200", store.listPings(5).get(0).getEst());
		assertEquals(1, store.listPings(5).size());
		assertEquals(1, store.listPings(6).size());
	}

	/**
	 * The pings differ only in start time and port, so each assertion can tell them apart.
	 */
	private static PingResult ping(String start, short port) {
		return new PingResult(new PingHost("127.0.0.1", port, "1", "tcp", "4", "cn"), start, "150", "refused", 0, 2, 50);
	}
}
