/*
 * Handles generic data replies whose payload is a two-byte result code, then a two-byte business
 * type, then JSON. Type 0 stores the developer config (domain prefix, file limit and serialized
 * scale models) in AppPreferences. Type 1 reports a thumbnail result, type 2 a report result, and
 * type 3 stores and returns the public IP. The reporter's callback is cast to the type matching
 * the business type, so the caller must register the matching callback kind.
 */
package app.command;

import net.SocketSession;

import android.content.Context;

import org.json.JSONObject;

import app.protocol.BtpCommand;
import app.protocol.ResultCode;
import com.sdk.core.callback.ErrorCallback;
import com.sdk.core.callback.ReportCallback;
import com.sdk.core.callback.StringCallback;
import com.sdk.core.callback.ThumbnailCallback;
import com.sdk.log.Logger;
import dispatch.CommandReporter;
import model.DeveloperConfig;
import model.ThumbnailResult;
import packet.ResponsePacket;
import prefs.AppPreferences;
import util.AppUtils;
import util.ByteUtils;

/**
 * 获取服务端数据的命令
 *
 */
public class ServerDataCommand extends BaseCommand {

    /**
     * 协议请求
     */
    private ResponsePacket response;

    @Override
    public final int getCode() {
        // Valid only after start has set response.
        return response.getCode();
    }

    @Override
    public final BtpCommand getResultType() {
        return response.getCommand();
    }

    @Override
    public final boolean isFinished() {
        return false;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void start(Context context, SocketSession socket, CommandReporter reporter) {
        response = reporter.getPacket();
        // A missing packet returns without any callback call.
        if (response == null) {
            return;
        }

        // Declared outside the try so the catch can log which business type failed. It stays 0 if
        // parsing fails before the type is read.
        int infoCode = 0;
        try {
            byte[] result = response.getData();
            // 响应码
            byte[] codeBuffer = new byte[2];
            for (int i = 0; i < codeBuffer.length; ++i) {
                codeBuffer[i] = result[i];
            }
            int code = ByteUtils.toInt(codeBuffer);
            int apiCode = 30000 + code;
            ResultCode responsedCode = ResultCode.fromCode(apiCode);
            // A non-success code is logged and posted to the callback's onError.
            if (responsedCode != ResultCode.Success) {
                Logger.log("CommandGetData-->状态码错误：" + apiCode);
                // The error goes through notifyError, so the callback runs on the main thread and
                // must implement ErrorCallback.
                notifyError((ErrorCallback) reporter.getCallback(), apiCode, ResultCode.getMessage(responsedCode));
                return;
            }

            // 获取业务类型码
            byte[] infoBuffer = new byte[2];
            infoBuffer[0] = result[2];
            infoBuffer[1] = result[3];
            infoCode = ByteUtils.toShort(infoBuffer);

            // 解析数据内容
            int dataLength = result.length - 2 - 2;
            // The payload length subtracts only the 4 header bytes: a 30-byte reply copies 26
            // bytes from offset 4.
            byte[] dataBuffer = new byte[dataLength];
            for (int i = 0; i < dataBuffer.length; ++i) {
                dataBuffer[i] = result[4 + i];
            }

            // 转换为JSON字符串
            String jsonStr = ByteUtils.toText(dataBuffer);
            JSONObject jsonObject = new JSONObject(jsonStr);

            // context here is the start parameter. Values stored under "userDns" are read later by
            // FileUploadCommand and by the thumbnail branch below.
            AppPreferences appStore = new AppPreferences(context);

            // A business type other than 0 to 3 is parsed but produces no callback.
            if(infoCode == 0){
                Logger.log("CommandGetData0---->获取开发者配置信息:" + jsonStr);
                DeveloperConfig devConfig = new DeveloperConfig(jsonObject);
                appStore.putString("userDns", devConfig.getDns());
                appStore.putString("userFileLimit", String.valueOf(devConfig.getFileLimit()));
                //将可缩放尺寸列表保存
                appStore.putString("userScaleModels", AppUtils.serialize(devConfig.getScaleModels()));
            }else if(infoCode == 1){
                Logger.log("CommandGetData1---->请求缩略图生成请求返回：" + jsonStr);
                AppPreferences preferences = new AppPreferences(context);
                ThumbnailCallback thumbnailCallback = (ThumbnailCallback) reporter.getCallback();
                ThumbnailResult thumbnailResult = new ThumbnailResult(jsonObject);
                byte resultFlag = thumbnailResult.getResult();
                // Flag 1 posts success with the source and the domain-prefixed path, flag 0 posts
                // a submit-failure error, and any other value reports nothing.
                if (resultFlag == 1) {
                    String dns = preferences.getString("userDns", "");
                    String downloadUri = dns + thumbnailResult.getPath();
                    postToMain(new ResultNotifier(this, thumbnailCallback, thumbnailResult.getSource(), downloadUri));
                } else if (resultFlag == 0) {
                    notifyError(thumbnailCallback, ResultCode.SDK_ERROR_THUMBNAIL_SUMBIT_TASK_FAIL.getCode(), ResultCode.getMessage(ResultCode.SDK_ERROR_THUMBNAIL_SUMBIT_TASK_FAIL));
                }
            }else if(infoCode == 2){
                Logger.log("CommandGetData2---->执行上报请求返回：" + jsonStr);
                ReportCallback reportCallback = (ReportCallback) reporter.getCallback();
                int r = jsonObject.getInt("r");
                if(r == 1){
                    // Report and IP callbacks are invoked directly on the calling thread rather
                    // than posted, unlike the thumbnail branch.
                    reportCallback.onSuccess();
                }else{
                    reportCallback.onError(ResultCode.SDK_ERROR_REPORT_FAIL.getCode(), ResultCode.getMessage(ResultCode.SDK_ERROR_REPORT_FAIL));
                }
            }else if(infoCode == 3){
                Logger.log("CommandGetData3---->获取外网IP请求返回："+ jsonStr);
                String ip = jsonObject.getString("ip");
                // The IP is saved under "network_ip" before the callback is called.
                appStore.putString("network_ip", ip);

                StringCallback ipCallback = (StringCallback) reporter.getCallback();
                ipCallback.onSuccess(ip);
            }
        } catch (Exception ex) {
            Logger.log("CommandGetData("+infoCode+")解析返回的数据出错："+ ex);
            // Any exception, including a failed callback cast in a branch, is reported as a parse
            // error. That report needs the callback to also be an ErrorCallback.
            notifyError((ErrorCallback) reporter.getCallback(), ResultCode.SDK_ERROR_PARSE_EXCEPTION.getCode(), ex.getMessage());
        }
    }

    @Override
    public final void onReset() {
    }
}
