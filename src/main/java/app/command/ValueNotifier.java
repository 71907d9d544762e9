package app.command;

import com.sdk.core.callback.DataCallback;

/**
 *
 * 带数值的消息通知器
 *
 */
final class ValueNotifier implements Runnable {

    /**
     * 回调接口
     */
    private final DataCallback handler;

    /**
     * 返回数据
     */
    private final String message;

    /**
     * 返回的码
     */
    private final int value;

    /**
     * 带数值的消息通知器
     * @param bc      执行通知的命令
     * @param handler 回调接口
     * @param message 返回的数据
     * @param value 返回的码
     */
    ValueNotifier(BaseCommand bc, DataCallback handler, String message, int value) {
        this.handler = handler;
        this.message = message;
        this.value = value;
    }

    @Override
    public final void run() {
        // The message and the value arrive together in one onValue call. A null callback drops
        // both.
        if (handler != null) {
            handler.onValue(message, value);
        }
    }
}
