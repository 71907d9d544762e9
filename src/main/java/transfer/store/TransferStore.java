/*
 * Keeps one SQLite-backed store per database name and offers synchronized reads and writes over
 * four tables: upload and download records keyed by path or name, retryable tasks keyed by taskid,
 * and ping results tied to a taskid. getInstance builds a DbConfig and looks up or creates the
 * store, whose constructor opens the writable database through TransferDbHelper, which creates the
 * tables. Insert methods return the new row id, or -1 when the database is closed. Pings are
 * written per task, listed by task, marked done in one transaction and then purged with
 * deleteDonePings.
 */
package transfer.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.RetryCounter;

import model.DownloadInfo;
import model.DownloadRequest;
import model.PingHost;
import model.PingResult;
import model.TaskData;
import model.UploadInfo;

import task.TaskInfo;
import task.TaskItem;

/**
 * 文件数据库操作类
 */
public final class TransferStore {

    /**
     * 数据库句柄
     */
    private SQLiteDatabase db;

    /**
     * 实例的静态对象Map<${dbName}, Store>
     */
    private static HashMap<String, TransferStore> instances = new HashMap<>();

    /**
     * 取得实例对象
     *
     * @param context 安卓上下文
     * @return 数据库对象
     */
    public static synchronized TransferStore getInstance(Context context) {

        // 数据库配置
        DbConfig dbConfig = new DbConfig();
        // A fresh DbConfig is built on every call, but only its name picks the cached store, so a
        // later call with another Context still gets the store opened with the first one.
        dbConfig.setContext(context);
        // When this check passes, the name set here replaces DbConfig's default and serves both as
        // the cache key and as the SQLite file name.
        if (!"bmob".equals("")) {
            dbConfig.setName("bmob");
        }

        // 按数据库名称缓存实例
        TransferStore store = instances.get(dbConfig.getName());
        // Creating the store opens the database at once, so the first call pays for opening and
        // table creation; because the method is static synchronized, two threads cannot create two
        // stores for one name.
        if (store == null) {
            store = new TransferStore(dbConfig);
            instances.put(dbConfig.getName(), store);
        }

        return store;
    }

    /**
     * 构造函数
     *
     * @param dbConfig 配置对象
     */
    private TransferStore(DbConfig dbConfig) {
        // Both checks run before any database work, so a missing config or Context fails with a
        // RuntimeException instead of inside SQLiteOpenHelper.
        if (dbConfig == null) {
            throw new RuntimeException("dbConfig is null");
        }
        if (dbConfig.getContext() == null) {
            throw new RuntimeException("android context is null");
        }
        // db is always null in a new instance. The helper gets the application Context, not the
        // caller's, and a null listener. getWritableDatabase creates or upgrades the file before
        // it returns.
        if (db == null) {
            SQLiteOpenHelper sqliteHelper = new TransferDbHelper(this,
                    dbConfig.getContext().getApplicationContext(), dbConfig.getName(), dbConfig.getVersion(), null);
            db = sqliteHelper.getWritableDatabase();
        }
    }

    /**
     * 清除数据库所有表
     */
    public final void clearTables() {
        // Lists every table name in sqlite_master except sqlite_sequence, SQLite's internal table
        // for AUTOINCREMENT counters, and drops each one in turn.
        Cursor cursor = db.rawQuery(
                "SELECT name FROM sqlite_master"
                        + " WHERE type =" + "'" + "table" + "'"
                        + " AND name != " + "'" + "sqlite_sequence"
                        + "'", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                db.execSQL("DROP TABLE " + cursor.getString(0));
            }
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 插入一条上传记录
     *
     * @param uploadInfo   上传Model
     * @param uploadBuffer 上传缓冲区
     * @return 返回上传表id
     */
    public final synchronized int insertUpload(UploadInfo uploadInfo, int uploadBuffer) {
        // Returns -1 without writing when the database is closed; otherwise the row starts with
        // isuploaded and upoint at 0, and url and uextra1 stay NULL until markUploaded sets url.
        int id = -1;
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("uname", uploadInfo.getName());
            values.put("usize", uploadInfo.getSize());
            values.put("upath", uploadInfo.getPath());
            values.put("utype", uploadInfo.getType());
            values.put("ubuffer", uploadBuffer);
            values.put("isuploaded", 0);
            values.put("upoint", 0);
            db.insert("upload", null, values);
            // last_insert_rowid() reports the rowid of the latest insert on this connection; the
            // FROM clause repeats that value once per table row, so only the first is read. Since
            // every write method is synchronized on this store, no other insert through it can
            // slip in between.
            Cursor cursor = db.rawQuery(
                    "select last_insert_rowid() from upload", null);
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * 是否已经存在某条上传记录
     *
     * @param uAbsPath 文件绝对路径
     * @return 是否存在
     */
    public final synchronized boolean hasUpload(String uAbsPath) {
        // moveToFirst is true exactly when at least one row has this upath, so duplicates still
        // count as present; the finally block closes the cursor even if moving fails.
        boolean hasit = false;
        String selection = "upath = ? ";
        String[] selectionArgs = {uAbsPath};
        Cursor cursor = db.query("upload", null, selection,
                selectionArgs, null, null, null);
        try {
            hasit = cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return hasit;
    }

    /**
     * 标记为上传完成
     *
     * @param uAbsPath 文件绝对路径
     * @param url      文件的远程外链
     */
    public final synchronized void markUploaded(String uAbsPath, String url) {
        // Sets isuploaded to 1 and stores the url on every row whose upath matches; with no match
        // nothing changes and no error is raised.
        ContentValues values = new ContentValues();
        values.put("isuploaded", 1);
        values.put("url", url);

        String whereClause = "upath = ? ";
        String[] whereArgs = {uAbsPath};
        db.update("upload", values, whereClause, whereArgs);
    }

    /**
     * 插入一条下载记录
     *
     * @param request      下载 request
     * @param downloadInfo 下载 info
     * @return 返回下载id
     */
    public final synchronized int insertDownload(DownloadRequest request, DownloadInfo downloadInfo) {
        // Follows the same pattern as insertUpload: -1 when closed, progress fields start at 0.
        // The name comes from the request, while size, type and buffer come from downloadInfo;
        // dpath stays NULL until updateDownloadPath.
        int id = -1;
        if (db.isOpen()) {
            ContentValues values = new ContentValues();

            values.put("dname", request.getName());
            values.put("dsize", downloadInfo.getSize());
            values.put("dtype", downloadInfo.getType());
            values.put("dbuffer", downloadInfo.getBuffer());
            values.put("isdownloaded", 0);
            values.put("dpoint", 0);
            db.insert("download", null, values);
            Cursor cursor = db.rawQuery(
                    "select last_insert_rowid() from download", null);
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return id;
    }

    /**
     * 更新下载断点
     *
     * @param dname  文件名称
     * @param dpoint 下载断点
     */
    public final synchronized void updateDownloadPoint(String dname, int dpoint) {
        // dname is the lookup key for this and the following download methods, so every row with
        // that name gets the new breakpoint.
        ContentValues values = new ContentValues();

        values.put("dpoint", dpoint);
        String whereClause = "dname = ? ";
        String[] whereArgs = {dname};
        db.update("download", values, whereClause, whereArgs);
    }

    /**
     * 更新文件全路径
     *
     * @param dname 文件名称
     * @param dpath 文件全路径
     */
    public final synchronized void updateDownloadPath(String dname, String dpath) {
        // Keyed by dname like updateDownloadPoint; dpath is the only column set, filling the NULL
        // left by insertDownload.
        ContentValues values = new ContentValues();

        values.put("dpath", dpath);
        String whereClause = "dname = ? ";
        String[] whereArgs = {dname};
        db.update("download", values, whereClause, whereArgs);
    }

    /**
     * 是否已经存在某条下载记录
     *
     * @param dname 文件名称
     * @return 文件是否存在
     */
    public final synchronized boolean hasDownload(String dname) {
        // The same existence test as hasUpload, keyed by dname, so several rows with one name
        // still return true.
        boolean hasit = false;
        String selection = "dname = ? ";
        String[] selectionArgs = {dname};
        Cursor cursor = db.query("download", null, selection,
                selectionArgs, null, null, null);
        try {
            hasit = cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return hasit;
    }

    /**
     * 获取下载断点
     *
     * @param dname 文件名称
     * @return 下载断点
     */
    public final synchronized int getDownloadPoint(String dname) {
        // Returns 0 when no row has this name or when the first matching row is marked downloaded;
        // only an unfinished download yields its dpoint. For example, a row with isdownloaded 0
        // and dpoint 4096 returns 4096, and after markDownloaded the same row returns 0.
        int point = 0;
        String selection = "dname = ? ";
        String[] selectionArgs = {dname};
        Cursor cursor = db.query("download", null, selection,
                selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            boolean isdownloaded = cursor.getInt(cursor
                    .getColumnIndex("isdownloaded")) == 1;
            if (!isdownloaded) {
                point = cursor.getInt(cursor.getColumnIndex("dpoint"));
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return point;
    }

    /**
     * 标记为下载完成
     *
     * @param dname 文件名称
     */
    public final synchronized void markDownloaded(String dname) {
        // Setting isdownloaded to 1 makes getDownloadPoint report 0 for this name from then on;
        // dpoint itself is left unchanged.
        ContentValues values = new ContentValues();

        values.put("isdownloaded", 1);
        String whereClause = "dname = ? ";
        String[] whereArgs = {dname};
        db.update("download", values, whereClause, whereArgs);
    }

    /**
     * 插入要执行的任务
     *
     * @param taskInfo 任务
     * @return 任务ID
     */
    public final synchronized int insertTask(TaskInfo taskInfo) {
        // Returns -1 when the database is closed. The count column is seeded from RetryCounter
        // using ef and eftype, state comes from taskInfo, and a null eftype is written the same
        // way as an empty one, so the column is never NULL.
        int id = -1;
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("taskid", taskInfo.getTaskId());
            values.put("state", taskInfo.getState());

            values.put("edata", taskInfo.getData().getData());
            values.put("reporttime", taskInfo.getData().getReportTime());

            String eftype = taskInfo.getData().getEfType();
            long ef = taskInfo.getData().getEf();

            values.put("ef", ef);
            values.put("count", RetryCounter.count(ef, eftype));
            if (eftype == null || eftype.equals("")) {
                values.put("eftype", "");
            } else {
                values.put("eftype", eftype);
            }

            db.insert("task", null, values);
            // The task table declares no _id, so the value returned is SQLite's implicit rowid,
            // not the taskid column.
            Cursor cursor = db.rawQuery(
                    "select last_insert_rowid() from task", null);
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return id;
    }

    /**
     * 任务列表
     *
     * @param context 上下文
     * @param doAll   是否获取全部任务
     * @param myCount 自己负责的任务数量
     * @return 任务列表
     */
    public final synchronized List<TaskItem> listTasks(
            Context context, boolean doAll, int myCount) {
        // Reads every task row with no filtering on state or count and rebuilds a TaskData and a
        // TaskItem for each; a null or closed database yields an empty list.
        List<TaskItem> list = new ArrayList<>();
        if (db != null && db.isOpen()) {
            String sql = "SELECT * from task";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String edata = cursor.getString(cursor.getColumnIndex("edata"));
                String eftype = cursor.getString(cursor.getColumnIndex("eftype"));
                long ef = cursor.getLong(cursor.getColumnIndex("ef"));
                // reporttime and taskid are read back as long although the schema declares them
                // TEXT; SQLite's type affinity lets numeric text come back as a number.
                long reporttime = cursor.getLong(cursor.getColumnIndex("reporttime"));
                TaskData taskdata = new TaskData(edata, ef, eftype, reporttime);

                long taskid = cursor.getLong(cursor.getColumnIndex("taskid"));
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));

                TaskItem ti = new TaskItem(context, taskid, state, count, taskdata);
                list.add(ti);
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 置为完成任务
     *
     * @param taskid 任务id
     */
    public final synchronized void markTaskDone(long taskid, int code) {
        // Sets state to 1 on every row with this taskid; the id goes in as a string because
        // whereArgs bind as text.
        ContentValues values = new ContentValues();

        values.put("state", 1);
        String whereClause = "taskid = ? ";
        String[] whereArgs = {String.valueOf(taskid)};
        db.update("task", values, whereClause, whereArgs);
    }

    /**
     * 更新任务执行次数
     *
     * @param taskId   任务id
     * @param newCount 新的次数
     */
    public final synchronized void updateTaskCount(long taskId, int newCount) {
        // Overwrites the retry count stored at insert time; rows are matched by taskid, so all
        // rows sharing that id get the same count.
        ContentValues values = new ContentValues();

        values.put("count", newCount);
        String whereClause = "taskid = ? ";
        String[] whereArgs = {String.valueOf(taskId)};
        db.update("task", values, whereClause, whereArgs);
    }

    /**
     * 删除任务
     *
     * @param taskid 任务id
     */
    public final synchronized void deleteTask(long taskid) {
        // Removes all task rows with this taskid; pings stored under the same taskid are kept.
        String whereClause = "taskid = ? ";
        String[] whereArgs = {String.valueOf(taskid)};
        db.delete("task", whereClause, whereArgs);
    }

    /**
     * 插入一条ping消息
     *
     * @param taskid 定位id
     * @param ping   ping消息
     * @return 返回ping表id
     */
    public final synchronized int insertPing(long taskid, PingResult ping) {
        // When the result has no host, the host columns stay NULL and only the timing and result
        // fields are written; state starts at 0, so the row counts as unprocessed until
        // markPingsDone.
        int id = -1;
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            PingHost pingHost = ping.getHost();
            if (pingHost != null) {
                values.put("ip", pingHost.getIp());
                values.put("port", Short.valueOf(pingHost.getPort()));
                values.put("nettype", pingHost.getNetType());
                values.put("pversion", pingHost.getVersion());
                values.put("ptype", pingHost.getType());
                values.put("pos", pingHost.getPos());
            }
            values.put("est", ping.getEst());
            values.put("eet", ping.getEet());
            values.put("rs", ping.getRs());
            values.put("er", ping.getEr());
            values.put("rt", ping.getRt());
            values.put("eds", ping.getEds());
            values.put("taskid", taskid);
            values.put("state", 0);
            db.insert("ping", null, values);
            Cursor cursor = db.rawQuery(
                    "select last_insert_rowid() from ping", null);
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return id;
    }

    /**
     * 返回某个任务id对应的所有Ping消息
     *
     * @param taskid 定位id
     * @return ping列表
     */
    public final synchronized List<PingResult> listPings(long taskid) {
        List<PingResult> pings = new ArrayList<>();
        if (db != null) {
            // taskid is a long, so concatenating it gives a plain numeric literal in the SQL; a
            // null db yields an empty list.
            String sql = "SELECT * from ping WHERE taskid = " + taskid;
            Cursor cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                String ip = cursor.getString(cursor.getColumnIndex("ip"));
                // The PingHost and PingResult constructors take their arguments in a different
                // order from the columns (ptype before pversion, er before rs), so keep both
                // orders in step when changing either.
                short port = cursor.getShort(cursor.getColumnIndex("port"));
                String nettype = cursor.getString(cursor.getColumnIndex("nettype"));
                String pversion = cursor.getString(cursor.getColumnIndex("pversion"));
                String ptype = cursor.getString(cursor.getColumnIndex("ptype"));
                String pos = cursor.getString(cursor.getColumnIndex("pos"));

                String est = cursor.getString(cursor.getColumnIndex("est"));
                String eet = cursor.getString(cursor.getColumnIndex("eet"));
                int rs = cursor.getInt(cursor.getColumnIndex("rs"));
                String er = cursor.getString(cursor.getColumnIndex("er"));
                int rt = cursor.getInt(cursor.getColumnIndex("rt"));
                long eds = cursor.getLong(cursor.getColumnIndex("eds"));

                PingHost pingHost = new PingHost(ip, port, nettype, ptype, pversion, pos);
                PingResult pingResult = new PingResult(pingHost, est, eet, er, rs, rt, eds);

                pings.add(pingResult);
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return pings;
    }

    /**
     * 在一个事务中把一组ping消息标记为已处理
     *
     * @param taskid 定位id
     * @param pings  ping列表
     */
    public final synchronized void markPingsDone(long taskid, List<PingResult> pings) {
        // All per-ping updates commit together once setTransactionSuccessful is reached.
        // markPingDone is synchronized on this same store, whose lock the current thread already
        // holds, so the nested call does not block; an empty list commits an empty transaction.
        db.beginTransaction();

        for (int i = 0; i < pings.size(); i++) {
            PingResult ping = pings.get(i);
            markPingDone(taskid, ping);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 更改ping状态信息
     *
     * @param taskid 定位ID
     * @param ping   ping消息
     */
    private synchronized void markPingDone(long taskid, PingResult ping) {
        ContentValues values = new ContentValues();

        // Rows are matched by taskid and est, so two pings of one task with the same est are both
        // marked; CONFLICT_REPLACE matters only if the update hits a constraint, and the ping
        // table declares none beyond its _id key.
        values.put("state", 1);
        String whereClause = "taskid = ? AND est = ? ";
        String[] whereArgs = {String.valueOf(taskid), ping.getEst()};

        db.updateWithOnConflict("ping", values, whereClause, whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 删除某个任务ID下所有已处理的ping消息
     *
     * @param taskid 定位ID
     */
    public final synchronized void deleteDonePings(long taskid) {
        // Only rows whose state is 1, set by markPingsDone, are removed; pings still at 0 from
        // insertPing remain for the next listPings.
        String whereClause = "taskid = ? AND state = ? ";
        String[] whereArgs = {String.valueOf(taskid), String.valueOf(1)};
        db.delete("ping", whereClause, whereArgs);
    }

}
