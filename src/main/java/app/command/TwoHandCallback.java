/*
 * Cleans up a cached task after its ping results are reported. On success it deletes the task's
 * done pings and then the task itself from TransferStore. On error it keeps both.
 */
package app.command;

import android.content.Context;

import com.sdk.core.callback.ReportCallback;
import transfer.store.TransferStore;
import task.TaskItem;

/**
 * ping上报结果的回调
 *
 */
final class TwoHandCallback implements ReportCallback {
    /**
     * Android上下文
     */
    private final Context context;

    /**
     * 任务信息
     */
    private final TaskItem taskItem;

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onSuccess() {
        // Pings are deleted before the task record; both are keyed by the same task ID.
        TransferStore.getInstance(context).deleteDonePings(taskItem.getTaskId());
        TransferStore.getInstance(context).deleteTask(taskItem.getTaskId());
    }

    /**
     * 上报成功后清理任务信息
     *  @param command  执行Two hand的命令
     * @param context        Android的上下文
     * @param taskItem   任务信息
     */
    TwoHandCallback(TwoHandCommand command, Context context, TaskItem taskItem) {
        this.context = context;
        this.taskItem = taskItem;
    }
}
