/*
 * Handles a server reply to a file-upload request and drives the transfer of file blocks over the
 * socket. start reads the reply packet and checks its two-byte result code, which is offset by
 * 30000. It then follows either the JSON path (format byte 0) through handleResponse or the binary
 * path through handleRawResponse. Each path either picks a starting block index and calls
 * sendPacket until storage reports the file complete or a send fails, sends a single end packet,
 * or builds the download URI from the stored "userDns" prefix and finishes the command. The
 * UploadStorage object holds the file, progress and sent marks shared by these steps.
 */
package app.command;

import net.SocketSession;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.protocol.BtpCommand;
import app.protocol.ResultCode;
import app.protocol.UploadState;
import com.sdk.core.callback.UploadCallback;
import com.sdk.core.storage.UploadStorage;
import dispatch.CommandManager;
import dispatch.CommandReporter;
import dispatch.CommandStatus;
import model.UploadInfo;
import model.UploadResponse;
import packet.RequestPacket;
import packet.ResponsePacket;
import prefs.AppPreferences;
import util.ByteUtils;

/**
 * 执行上传
 *
 */
public class FileUploadCommand extends BaseCommand {

    /**
     * Android上下文
     */
    private Context context;

    /**
     * 网络处理器
     */
    private SocketSession socket;

    /**
     * 上传文件信息
     */
    private UploadInfo fileItem;

    /**
     * 文件存储区
     */
    private UploadStorage storage;

    /**
     * 命令状态上报器
     */
    private CommandReporter statusReporter;

    /**
     * 上传状态的上报接口
     */
    private UploadCallback callback;

    /**
     * 上传包的状态
     */
    private int state = 0;

    /**
     * 是否打断正在上传的
     */
    private boolean aborted = false;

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
        // sendPacket uses this as the command type of every outgoing block, so all blocks carry
        // the same command as the reply that started the upload.
        return response.getCommand();
    }

    /**
     * Left empty: this command does all its work inside start and the send loop.
     */
    @Override
    public final void onStart() {

    }

    /**
     * 启动请求,解析响应
     *
     * @param context  Android的上下文,用来加载各种资源
     * @param socket   当前请求的网络连接
     * @param reporter 命令的上报器接口
     */
    @Override
    public final void start(Context context, SocketSession socket, CommandReporter reporter) {
        this.context = context;
        statusReporter = reporter;
        // The reply packet stored here is what getCode and getResultType read, so every later
        // block send reuses its code and command.
        response = reporter.getPacket();
        // setFile below binds this storage object to the current upload before any block is read.
        storage = UploadStorage.getInstance(context);
        this.socket = socket;

        // 获取上传文件的上报通知器
        callback = (UploadCallback) reporter.getCallback();
        // 获取上传文件的上报数据
        fileItem = (UploadInfo) ((Map<String, Object>) reporter.getExtras()).get("file");
        // The casts above run before the try block, so a wrong callback or extras type throws out
        // of start instead of being reported through notifyError.
        storage.setFile(fileItem);

        // Reply layout: bytes 0-1 hold the result code, byte 2 the format flag, and bytes from 3
        // the payload. A short array or a parse failure lands in the catch and is reported as a
        // parse error.
        try {
            byte[] result = response.getData();
            // 解析响应码
            byte[] codeBytes = new byte[2];
            for (int i = 0; i < codeBytes.length; ++i) {
                codeBytes[i] = result[i];
            }
            byte format = result[2];

            // The wire code is relative: bytes decoding to 12 give 30012, which fromCode maps to a
            // ResultCode.
            int apiCode = 30000 + ByteUtils.toInt(codeBytes);
            ResultCode responsedCode = ResultCode.fromCode(apiCode);
            if (responsedCode == ResultCode.Success) {
                // Format 0 means a JSON payload. Any other value treats the whole reply as the
                // binary layout parsed by handleRawResponse.
                if (format == 0) {
                    // 解析后台返回数据
                    int dataLength = result.length - 1 - 2;
                    byte[] dataBuffer = new byte[dataLength];
                    for (int i = 0; i < dataBuffer.length; ++i) {
                        dataBuffer[i] = result[3 + i];
                    }
                    // 转换为JSON字符串
                    String jsonStr = ByteUtils.toText(dataBuffer);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    UploadResponse uploadResponse = new UploadResponse(jsonObject);
                    storage.setResponse(uploadResponse);
                    // The parsed response is stored and saved before handleResponse, so the state
                    // it carries is recorded before any block is sent.
                    storage.save();
                    handleResponse(uploadResponse);
                } else {
                    // 解析二进制格式的数据
                    handleRawResponse(result);
                }
            } else {
                // With a non-success code, start ends after posting an error to the main thread.
                // finished stays false and no blocks are sent.
                notifyError(callback, apiCode, ResultCode.getMessage(responsedCode));
            }

        } catch (Exception ex) {
            // Exceptions from parsing, from JSON, or escaping handleResponse all end here with the
            // same parse error code.
            notifyError(callback, ResultCode.SDK_ERROR_PARSE_EXCEPTION.getCode(), ex.getMessage());
        }
    }

    /**
     * 当前命令是否已经执行完成
     *
     * @return true:命令执行完毕；false:命令正在执行
     */
    @Override
    public final boolean isFinished() {
        // Becomes true only in onUploadSuccess. Every error path leaves it false.
        return finished;
    }

    /**
     * 重置当前命令的状态
     */
    @Override
    public final void onReset() {
    }

    /**
     * 处理上传首包响应
     *
     * @param data 需要解析的返回数据
     */
    private void handleResponse(UploadResponse data) {
        // RUNNING is set before any send, so a failed send in sendPacket can later overwrite it
        // with FAILED.
        statusReporter.setStatus(CommandStatus.RUNNING);
        state = data.getState();

        // 需要发送的上传数据包
        int sendIndex;
        // Picks where sending resumes: RESTART starts at block 0, RESUME and ALL_SENT continue
        // from the index storage tracks, and any other state uses 0.
        if (state == UploadState.RESTART) {
            // 序号从0开始
            sendIndex = 0;
        } else if (state == UploadState.RESUME) {
            // 需要文件块中获取当前发送的序号
            sendIndex = storage.getCurrentIndex();
        } else if (state == UploadState.ALL_SENT) {
            // 需要文件块中获取当前发送的序号
            sendIndex = storage.getCurrentIndex();
        } else {
            sendIndex = 0;
        }

        // State 0 is handled like RESTART. The loop ends when storage reports complete or a send
        // has failed.
        if (state == 0 || state == UploadState.RESTART || state == UploadState.RESUME) {
            // 还有未传数据需要传送
            while (!aborted && !storage.isComplete()) {
                // 发送文件块
                sendPacket(false, sendIndex);
                // The index advances even after a failed send, but aborted then stops the loop
                // before the next call.
                ++sendIndex;
            }
        } else if (state == UploadState.ALL_SENT) {
            // 发送结束包
            sendPacket(true, sendIndex);
        } else if (state == UploadState.COMPLETED) {
            // The name from the response is appended to the stored domain prefix: prefix "host/"
            // and name "a.jpg" give "host/a.jpg".
            String un = data.getName();
            // 获取下载域名
            String dnsStr = new AppPreferences(context).getString("userDns", "");

            // Build the download uri
            String downloadUri = dnsStr + un;

            // Notify the upload result
            notifySuccess(callback, storage.getFilePath(), downloadUri);

            // Success is posted to the main thread first. onUploadSuccess then marks the command
            // finished and removes it from CommandManager on the calling thread.
            onUploadSuccess(downloadUri);
        }
    }

    /**
     * 处理二进制格式的上传响应
     *
     * @param data 需要解析的返回数据
     */
    private void handleRawResponse(byte[] data) {
        // In the binary layout, byte 3 is the state and the block index starts at byte 4. The
        // index width is set by the stored file's block mode.
        byte state = data[3];
        int indexLength = 0;
        int blockMode = storage.getFileInfo().getBlockMode();
        // Block mode 0 uses a 2-byte index and mode 1 a 4-byte index. Any other mode leaves
        // indexLength at 0.
        if (blockMode == 0) {
            // 序号占2字节
            indexLength = 2;
        } else if (blockMode == 1) {
            // 序号占4字节
            indexLength = 4;
        }

        // For example, block mode 1 copies bytes 4 to 7 into the index buffer.
        byte[] indexBuffer = new byte[indexLength];
        for (int i = 0; i < indexBuffer.length; ++i) {
            indexBuffer[i] = data[4 + i];
        }
        // Unlike the JSON path, the starting index here comes from the server reply for every
        // state, not from storage.
        int sendIndex = ByteUtils.toInt(indexBuffer);

        // 需要发送的上传数据包
        if (state == 0 || state == UploadState.RESTART || state == UploadState.RESUME) {
            // 还有未传数据需要传送
            while (!aborted && !storage.isComplete()) {
                // 发送文件块
                sendPacket(false, sendIndex);
                ++sendIndex;
            }
        } else if (state == UploadState.ALL_SENT) {
            // 发送结束包
            sendPacket(true, sendIndex);
        } else if (state == UploadState.COMPLETED) {
            // 全部文件块已发送
            int dataLength = data.length - 2 - 1 - 1 - indexLength;
            // The JSON body starts after 2 + 1 + 1 + indexLength bytes: a 40-byte reply in block
            // mode 0 yields 34 bytes copied from offset 6.
            byte[] dataBuffer = new byte[dataLength];
            for (int i = 0; i < dataBuffer.length; ++i) {
                dataBuffer[i] = data[2 + 1 + 1 + indexLength + i];
            }
            // 转换为JSON字符串
            String jsonStr = ByteUtils.toText(dataBuffer);
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // The completion body must contain the key "un". A missing key throws
                // JSONException and reaches the catch below.
                String un = jsonObject.getString("un");
                // 获取下载域名
                String dnsStr = new AppPreferences(context).getString("userDns", "");
                // 形成downloadUri
                String downloadUri = dnsStr + un;
                // 通知监听器上传结束
                notifySuccess(callback, storage.getFilePath(), downloadUri);

                // Same completion steps as the JSON path: store the URI, mark the command
                // finished, report FINISHED and remove the command.
                onUploadSuccess(downloadUri);
            } catch (JSONException e) {
                // A malformed completion body is printed and posted as a parse error. finished
                // stays false.
                e.printStackTrace();
                notifyError(callback, ResultCode.SDK_ERROR_PARSE_EXCEPTION.getCode(), e.getMessage());
            }
        }
    }

    /**
     * 发送文件块请求
     *
     * @param endPacket 是否是上传结束包
     * @param sendIndex 当前的文件块的发送序列
     */
    private void sendPacket(boolean endPacket, int sendIndex) {
        // Any exception sets aborted, which stops the caller's send loop, marks the command FAILED
        // and posts an error.
        try {
            // 获取内容data内容
            byte[] data = storage.readBlock(sendIndex);

            // 创建协议包
            RequestPacket packet = new RequestPacket((short) this.getCode(), this.getResultType(), data);
            // 写入buffer中
            ByteBuffer buffer = packet.toByteBuffer();

            // Without a connection, the send loop stops, the command is marked FAILED and an error
            // is posted.
            if (socket != null && socket.isConnected()) {
                // The block is written before progress is posted, so the progress value reflects
                // blocks already handed to the socket.
                socket.write(buffer);
                // 通知进度改变,统计上传进度
                postToMain(new ProgressNotifier(this, callback, storage.getProgress(sendIndex)));
                // The end packet is never marked sent, so storage's completion state depends only
                // on data blocks.
                if (!endPacket) {
                    storage.markSent(sendIndex);
                    aborted = false;
                }
            } else {
                aborted = true;
                statusReporter.setStatus(CommandStatus.FAILED);
                notifyError(callback, ResultCode.SDK_ERROR_CONNECT_SOCKET_FAIL.getCode(), ResultCode.getMessage(ResultCode.SDK_ERROR_CONNECT_SOCKET_FAIL));
            }

            // Runs on both branches. clear resets the buffer's position and limit; it does not
            // erase its bytes.
            buffer.clear();
        } catch (Exception e) {
            aborted = true;
            statusReporter.setStatus(CommandStatus.FAILED);
            notifyError(callback, ResultCode.SDK_ERROR_PARSE_EXCEPTION.getCode(), e.getMessage());
        }
    }

    /**
     * 上传执行完毕
     *
     * @param downloadUri 文件下载链接
     */
    private void onUploadSuccess(String downloadUri) {
        // 保存下载链接
        storage.setDownloadUri(downloadUri);
        // finished is volatile in BaseCommand, so other threads polling isFinished see this write.
        finished = true;
        // 修改状态为上传成功
        statusReporter.setStatus(CommandStatus.FINISHED);
        // Removal uses this command's code, which getCode reads from the stored reply packet.
        CommandManager.getInstance(context).removeCommand(this.getCode());
    }
}
