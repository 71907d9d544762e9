/*
 * Handles the reply to the second handshake. On success it resends the two cached packets that
 * CommandManager holds as the first and second commands over the same session, or marks both
 * FAILED when the session is not connected. It then reports the result to the HandshakeCallback
 * and reports cached ping results for pending tasks. Any failure code or parse error goes to the
 * callback along with the session.
 */
package app.command;

import net.SocketSession;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import app.protocol.BtpCommand;
import app.protocol.ResultCode;
import com.sdk.core.callback.HandshakeCallback;
import com.sdk.log.Logger;
import dispatch.CommandManager;
import dispatch.CommandReporter;
import dispatch.CommandStatus;
import model.PingResult;
import packet.ResponsePacket;
import task.TaskItem;
import transfer.store.TransferStore;
import util.AppUtils;
import util.ByteUtils;

/**
 * <p>执行Two Hand命令</p>
 *
 * <p>二次工作请求网络</p>
 *
 */
public class TwoHandCommand extends BaseCommand {

    /**
     * Android的上下文
     */
    private Context context;

    /**
     * 命令结果的回调
     */
    private HandshakeCallback callback;

    /**
     * 协议请求
     */
    private ResponsePacket response;

    /**
     * 获取当前命令的具体命令
     *
     * @return 命令的状态
     */
    @Override
    public final int getCode() {
        // Valid only after start has set response.
        return response.getCode();
    }

    /**
     * 获取当前命令的具体命令
     *
     * @return 命令
     */
    @Override
    public final BtpCommand getResultType() {
        return response.getCommand();
    }

    /**
     * 启动请求,解析响应
     *
     * @param context  Android的上下文,用来加载各种资源
     * @param session  当前请求的网络连接
     * @param reporter 命令的上报器接口
     */
    @Override
    public final void start(Context context,
                            SocketSession session,
                            CommandReporter reporter) {
        this.context = context;
        this.response = reporter.getPacket();
        // This cast runs before the try, so a wrong callback type throws out of start.
        this.callback = (HandshakeCallback) reporter.getCallback();
        try {
            // get the result
            byte[] result = response.getData();
            // 解析响应码
            byte[] codeBuffer = new byte[2];
            for (int i = 0; i < codeBuffer.length; ++i) {
                codeBuffer[i] = result[i];
            }
            // Offset by 30000: bytes decoding to 7 give 30007, which fromCode maps to a
            // ResultCode.
            int code = 30000 + ByteUtils.toInt(codeBuffer);
            Logger.log("command:Two hand返回码= " + code);
            ResultCode responsedCode = ResultCode.fromCode(code);
            if (responsedCode == ResultCode.Success) {
                // 首次生成协议的缓存包
                CommandReporter firstCommand = CommandManager.getInstance(context).getFirstCommand();
                // 二次生成协议的缓存包
                CommandReporter secondCommand = CommandManager.getInstance(context).getSecondCommand();

                // 直接发送
                if (session != null && session.isConnected()) {
                    //  首次发送数据
                    session.write(
                            (ByteBuffer)((Map<String, Object>) firstCommand.getExtras()).get("packet")
                    );
                    //  二次发送数据
                    session.write(
                            (ByteBuffer)((Map<String, Object>) secondCommand.getExtras()).get("packet")
                    );
                } else {
                    // Without a connected session neither packet is written and both cached
                    // reporters are marked FAILED. The callback below still receives the success
                    // code.
                    firstCommand.setStatus(CommandStatus.FAILED);
                    secondCommand.setStatus(CommandStatus.FAILED);
                }

                if (callback != null) {
                    // Called on the calling thread with the literal message "success", whether or
                    // not the cached packets were written.
                    callback.onResult(session, code, "success");
                }

                // 上报已缓存任务的ping信息
                notifyForeignNetworks(context, session);

            } else {
                Logger.log("command:Two hand返回错误：" + code);
                if (callback != null) {
                    callback.onResult(session, code, ResultCode.getMessage(responsedCode));
                }
            }
        } catch (Exception ex) {
            Logger.log("command:Two hand：" + ex);
            if (callback != null) {
                callback.onResult(session, ResultCode.SDK_ERROR_PARSE_EXCEPTION.getCode(), ex.getMessage());
            }
        }
    }

    /**
     * 上报已缓存任务的ping信息
     *
     * @param context  Android的上下文
     * @param session  当前请求的网络连接
     */
    private void notifyForeignNetworks(Context context,
                                       SocketSession session) {
        // A null list from listTasks is treated as empty, so no pings are reported.
        List<TaskItem> itemList = AppUtils.listTasks(context, true);
        int count = itemList != null ? itemList.size() : 0;
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                TaskItem taskItem = itemList.get(i);
                List<PingResult> pings = TransferStore.getInstance(context).listPings(taskItem.getTaskId());
                // Pings are marked done before they are reported, so the deleteDonePings call in
                // TwoHandCallback can remove them after a successful report.
                TransferStore.getInstance(context).markPingsDone(taskItem.getTaskId(), pings);
                // One report per task goes out over the same session, each with its own
                // TwoHandCallback bound to that task.
                CommandManager.getInstance(context).reportPings(
                        session,
                        taskItem.getJobId(),
                        pings,
                        new TwoHandCallback(this, context, taskItem)
                );
            }
        }
    }

    /**
     * 当前命令是否已经执行完成
     *
     * @return true:命令已经执行完毕；false:命令正在进行中
     */
    @Override
    public final boolean isFinished() {
        return false;
    }

    @Override
    public final void onStart() {
    }

    /**
     * 重置当前命令的状态
     */
    @Override
    public final void onReset() {
        // Requires start to have run, because getCode reads the stored reply.
        CommandManager.getInstance(context).removeCommand(this.getCode());
    }
}
