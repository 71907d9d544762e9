/*
 * Creates the upload, download, ping and task tables when SQLiteOpenHelper first makes the
 * database file. On a version change it does nothing when a listener was given, and otherwise
 * drops every table through the store returned by TransferStore.getInstance.
 */
package transfer.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import buffer.pool.DownloadListener;

/**
 * 数据库操作表
 */
final class TransferDbHelper extends SQLiteOpenHelper {

    /**
     * 数据库句柄
     */
    private TransferStore store;

    /**
     * 数据库版本变更监听器
     */
    private DownloadListener listener;

    /**
     * 安卓上下文
     */
    private Context context;

    /**
     * 构造函数
     *
     * @param store   数据库句柄
     * @param context 上下文句柄
     * @param name    数据库名称
     * @param version 数据库版本号
     * @param listener 版本变更监听器
     */
    public TransferDbHelper(TransferStore store, Context context, String name, int version, DownloadListener listener) {
        // The null argument passes no CursorFactory, so SQLite's default cursors are used.
        super(context, name, null, version);
        this.store = store;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps each statement harmless when some tables already exist; task alone
        // declares no key, so its rows are addressed by the taskid column and SQLite's implicit
        // rowid.
        db.execSQL("CREATE TABLE IF NOT EXISTS upload (_id INTEGER PRIMARY KEY AUTOINCREMENT, uname TEXT, usize INTEGER, upoint INTEGER, utype INTEGER, ubuffer TEXT, isuploaded TEXT, url TEXT, uextra1 TEXT, upath TEXT); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS download (_id INTEGER PRIMARY KEY AUTOINCREMENT, dname TEXT, dsize INTEGER, dpoint INTEGER, dtype INTEGER, dbuffer TEXT, isdownloaded INTEGER, dextra TEXT, dextra1 TEXT, dpath TEXT); ");
        db.execSQL("CREATE TABLE IF NOT EXISTS ping (_id INTEGER PRIMARY KEY AUTOINCREMENT, taskid TEXT, ip TEXT, port INTEGER, nettype INTEGER, pversion INTEGER, ptype TEXT, pos TEXT, est INTEGER, eet TEXT, rs TEXT, er TEXT, rt TEXT, state TEXT, eds TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS task (taskid TEXT, edata TEXT, ef INTEGER, eftype INTEGER, state INTEGER, count INTEGER, reporttime TEXT); ");
    }

    @Override
    /**
     * 版本变更回调函数
     */
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // TransferStore builds this helper with a null listener, so for stores it creates an
        // upgrade takes the clearTables branch.
        if (listener != null) {
        } else {
            TransferStore.getInstance(context).clearTables();
        }
    }

}
