/*
 * Holds the Context, database file name and version used to open the store's SQLite database;
 * context and name are settable, while version has only a getter and stays 1.
 */
package transfer.store;

import android.content.Context;

/**
 * 数据库配置参数
 */
public final class DbConfig {

    /**
     * 上下文句柄
     */
    private Context context = null;

    /**
     * 数据库名称
     */
    private String name = "bmobPro.db";

    /**
     * 数据库版本
     */
    private int version = 1;

    public final Context getContext() {
        return context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getVersion() {
        return version;
    }
}
