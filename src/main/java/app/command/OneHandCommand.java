/*
 * Handles the reply to the first handshake request. start checks the two-byte result code, reads a
 * 16-byte IV and decrypts the rest of the payload with the app key. It parses the result into a
 * job-server host and port, then asks the current session's connector to connect there with a
 * OneHandCallback. Errors go straight to the HandshakeCallback on the calling thread, not through
 * postToMain.
 */
package app.command;

import net.SocketSession;

import android.content.Context;

import org.json.JSONObject;

import prefs.AppInfo;
import prefs.AppPreferences;

import app.protocol.BtpCommand;
import app.protocol.ResultCode;
import com.sdk.core.callback.HandshakeCallback;
import com.sdk.log.Logger;
import dispatch.CommandManager;
import dispatch.CommandReporter;
import model.JobServerInfo;
import packet.ResponsePacket;
import util.AppUtils;
import util.ByteUtils;

/**
 * <p>执行One Hand命令</p>
 *
 * <p>首次工作的请求网络</p>
 *
 */
public class OneHandCommand extends BaseCommand {

    /**
     * Android的上下文
     */
    private Context context;

    /**
     * 执行One hand的命令的连接请求
     */
    private SocketSession session;

    /**
     * 命令结果的回调
     */
    HandshakeCallback callback;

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
    public final void start(Context context, SocketSession session, CommandReporter reporter) {
        this.context = context;
        this.response = reporter.getPacket();
        this.session = session;
        // 获取One hand的上报通知器
        this.callback = (HandshakeCallback) reporter.getCallback();

        try {
            // get the result
            byte[] result = response.getData();

            // 解析响应码
            byte[] codeBuffer = new byte[2];
            for (int i = 0; i < codeBuffer.length; ++i) {
                codeBuffer[i] = result[i];
            }
            // Offset by 30000 as in the other commands: bytes decoding to 5 give 30005.
            int code = 30000 + ByteUtils.toInt(codeBuffer);

            Logger.log("command:One hand返回：" + code);

            ResultCode responsedCode = ResultCode.fromCode(code);
            if (responsedCode == ResultCode.Success) {
                // 解析iv
                byte[] ivBuffer = new byte[16];
                // The IV starts at offset 3, after the two code bytes and one more byte that this
                // method does not read.
                int startIndex = 1 + 2;
                for (int i = 0; i < ivBuffer.length; ++i) {
                    ivBuffer[i] = result[startIndex + i];
                }

                // 解析后台返回数据
                int dataLength = result.length - ivBuffer.length - 1 - 2;
                // The encrypted data is everything after the 19-byte header: a 100-byte reply
                // gives 81 bytes starting at offset 19.
                byte[] dataBuffer = new byte[dataLength];
                startIndex = ivBuffer.length + 1 + 2;
                for (int i = 0; i < dataBuffer.length; ++i) {
                    dataBuffer[i] = result[startIndex + i];
                }

                // 解密data
                String appKey = AppInfo.getAppKey(context);
                // Decryption uses the IV from the reply, the cipher named by
                // AppUtils.getCipherAlgorithm(true) and the app key. The decrypted bytes are
                // turned into text and parsed as JSON.
                String jsonStr = ByteUtils.toText(AppPreferences.decrypt(
                        dataBuffer,
                        ivBuffer,
                        AppUtils.getCipherAlgorithm(true),
                        appKey
                ).getData());
                JobServerInfo jobServer = new JobServerInfo(new JSONObject(jsonStr));
                // The new connection goes through the current session's connector. The old session
                // stays open until OneHandCallback calls onStart.
                session.getConnector().connect(
                        jobServer.getHost(),
                        jobServer.getPort(),
                        new OneHandCallback(this, context, jobServer)
                );
            } else {
                Logger.log("command:One hand返回错误：" + code);
                if (callback != null) {
                    // Callbacks in this class run on the calling thread, unlike FileUploadCommand,
                    // which posts them to the main thread.
                    callback.onError(code, ResultCode.getMessage(responsedCode));
                }
            }
        } catch (Exception ex) {
            Logger.log("command:One hand：" + ex);
            if (callback != null) {
                callback.onError(ResultCode.SDK_ERROR_PARSE_EXCEPTION.getCode(), ex.getMessage());
            }
        }
    }

    /**
     * 当前命令是否已经执行完成
     *
     * @return true:命令已经执行完毕；false:命令正在进行中
     */
    @Override
    public final boolean isFinished() { return true; }

    /**
     * 连接任务服务器成功后调用
     */
    @Override
    public final void onStart() {
        // session is set only by start, so onStart must follow start.
        session.close();
    }

    /**
     * 重置当前命令的状态
     */
    @Override
    public final void onReset() {
        // getCode reads the stored reply, so onReset also needs start to have run.
        CommandManager.getInstance(context).removeCommand(this.getCode());
    }
}
