/*
 * Starts the upload task once a job identifier arrives. onSuccess builds a TaskItem from the
 * stored context, socket and task data plus the received job ID, hands it to the TaskRunner, and
 * runs that runner on a new thread. The creating command is passed in but not kept.
 */
package app.command;

import net.SocketSession;

import android.content.Context;

import com.sdk.core.callback.StringCallback;
import model.TaskData;
import task.TaskItem;
import task.TaskRunner;

/**
 * 当获取到任务标识时,启动数据上传任务
 *
 */
final class SessionStartListener implements StringCallback {
    /**
     * Android上下文
     */
    private final Context context;

    /**
     * 执行命令的网络连接
     */
    private final SocketSession socket;

    /**
     * 请求的关键数据
     */
    private final TaskData taskData;

    /**
     * 执行数据上传任务
     */
    private final TaskRunner runner;

    /**
     * Errors are ignored: when the job ID request fails, no task starts and nothing is reported.
     */
    @Override
    public final void onError(int code, String message) {
    }

    @Override
    public final void onSuccess(String jobId) {
        // 生成执行任务属性
        TaskItem taskItem =
                new TaskItem(context,
                        socket,
                        taskData,
                        jobId
                );

        // 添加执行上传文件的命令
        runner.setTask(taskItem);
        // 执行上传文件命令
        new Thread(runner).start();
    }

    /**
     * 当获取到任务标识时,会通知该数据执行数据上传
     *
     * @param command         创建该监听器的命令
     * @param context         Android上下文
     * @param socket          执行命令的网络连接
     * @param taskData        请求的关键数据
     * @param runner          执行数据上传任务
     */
    SessionStartListener(TaskCommand command,
                         Context context,
                         SocketSession socket,
                         TaskData taskData,
                         TaskRunner runner) {
        this.context = context;
        this.socket = socket;
        this.taskData = taskData;
        this.runner = runner;
    }
}
