/*
 * Carries one progress value to an UploadCallback when run. FileUploadCommand posts it through
 * postToMain after each block write, and the command argument is not kept.
 */
package app.command;

import com.sdk.core.callback.UploadCallback;

/**
 *  进度通知器,当出现进度改变时,会通过主线程进行通知接口进度的改变
 *
 */
final class ProgressNotifier implements Runnable {

    /**
     * 回调接口
     */
    private final UploadCallback handler;

    /**
     * 通知中的进度
     */
    private final int progress;

    /**
     * 构造一个进度通知器
     *
     * @param bc       通知器对应的命令
     * @param handler  通知器对应的回调接口
     * @param progress 进度通知时的进度
     */
    ProgressNotifier(BaseCommand bc, UploadCallback handler, int progress) {
        this.handler = handler;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // A null callback makes the run do nothing.
        if (handler != null) {
            handler.onProgress(progress);
        }
    }
}
