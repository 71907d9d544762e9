/*
 * Receives the outcome of the job-server connection that OneHandCommand opens. On success it asks
 * the command to close its first session, writes the job command buffer that CommandManager builds
 * from the server info and the handshake callback, and attaches a StreamListener to read replies
 * on the new client. On failure it reports a job-server connect error to the command's callback,
 * if one is set.
 */
package app.command;

import net.SocketClient;
import net.SocketSession;

import android.content.Context;

import java.nio.ByteBuffer;

import app.protocol.ResultCode;
import connection.ConnectCallback;
import dispatch.CommandManager;
import model.JobServerInfo;
import stream.StreamListener;

/**
 * 连接任务服务器的回调
 *
 */
final class OneHandCallback implements ConnectCallback {
    /**
     * 协议执行命令
     */
    private OneHandCommand command;
    /**
     * Android上下文
     */
    private final Context context;

    /**
     * 第一次请求命令响应的返回的数据
     */
    private final JobServerInfo jobServer;

    @Override
    public void onConnectCompleted(Exception ex, SocketClient client) {
        if (ex
                == null) {
            // onStart closes the session the first reply arrived on, and it does so before
            // anything is written to the new client.
            command.onStart();

            // 写入协议命令
            ByteBuffer buffer = (ByteBuffer) CommandManager.getInstance(context).buildJobCommand(jobServer, command.callback).getExtras();
            client.write(buffer);

            // 侦听服务器的流
            StreamListener listener = new StreamListener(context, (SocketSession) client);
            client.setDataCallback(listener);
        } else {
            // Errors are delivered directly on the connecting thread, not posted to the main
            // thread.
            if (command.callback != null) {
                command.callback.onError(ResultCode.SDK_ERROR_CONNECT_JOB_SERVER_FAIL.getCode(), ResultCode.getMessage(ResultCode.SDK_ERROR_CONNECT_JOB_SERVER_FAIL));
            }
        }
    }

    /**
     * 请求命令响应的返回的数据执行数据上传
     *
     * @param command  执行One hand的命令
     * @param context        Android的上下文
     * @param jobServer 请求命令响应后返回的数据
     */
    OneHandCallback(OneHandCommand command, Context context, JobServerInfo jobServer) {
        this.command = command;
        this.context = context;
        this.jobServer = jobServer;
    }
}
