package app.command;

import com.sdk.core.callback.ErrorCallback;

/**
 * 错误通知的通知器
 *
 */
final class ErrorNotifier implements Runnable {

    /**
     * 回调接口
     */
    private final ErrorCallback handler;

    /**
     * 错误状态
     */
    private final int code;

    /**
     * 错误状态的信息
     */
    private final String message;

    /**
     * 错误状态的通知器
     *
     * @param bc      执行出错的命令
     * @param handler  回调接口
     * @param code     错误状态
     * @param message 错误状态的信息
     */
    ErrorNotifier(BaseCommand bc, ErrorCallback handler, int code, String message) {
        this.handler = handler;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        // A null callback is accepted, and the error is then dropped without any report.
        if (handler != null) {
            handler.onError(code, message);
        }
    }
}
