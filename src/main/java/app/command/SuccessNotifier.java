package app.command;

import com.sdk.core.callback.UploadCallback;

/**
 * 成功通知的通知器
 *
 */
final class SuccessNotifier implements Runnable {

    /**
     * 回调接口
     */
    private final UploadCallback handler;

    /**
     * 文件路径
     */
    private final String path;

    /**
     * 文件的下载地址
     */
    private final String uri;

    /**
     * 成功通知的通知器
     *
     * @param bc      执行上报成功的命令
     * @param handler 回调接口
     * @param path    文件路径
     * @param uri     文件的下载地址
     */
    SuccessNotifier(BaseCommand bc, UploadCallback handler, String path, String uri) {
        this.handler = handler;
        this.path = path;
        this.uri = uri;
    }

    @Override
    public final void run() {
        // With a null callback this does nothing.
        if (handler != null) {
            // Progress is set to 100 before onSuccess, so listeners see completion even if the
            // last progress post was lower.
            handler.onProgress(100);
            handler.onSuccess(path, uri);
        }
    }
}
