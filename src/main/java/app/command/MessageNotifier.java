package app.command;

import com.sdk.core.callback.DataCallback;

/**
 * 消息通知器
 *
 */
final class MessageNotifier implements Runnable {

    /**
     * 回调接口
     */
    private final DataCallback handler;

    /**
     * 通知的信息
     */
    private final String message;

    /**
     * 消息通知器
     *
     * @param bc      执行通知的命令
     * @param handler 回调接口
     * @param message 通知的信息
     */
    MessageNotifier(BaseCommand bc, DataCallback handler, String message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public final void run() {
        // Without a callback, the message is dropped without any report.
        if (handler != null) {
            handler.onMessage(message);
        }
    }
}
