package app.command;

import com.sdk.core.callback.ThumbnailCallback;

/**
 * 缩略图生成结果的通知器
 *
 */
final class ResultNotifier implements Runnable {

    /**
     * 处理生成缩略图的回调接口
     */
    private final ThumbnailCallback handler;

    /**
     * 缩略图的源信息
     */
    private final String path;

    /**
     * 缩略图的下载地址
     */
    private final String uri;

    /**
     * 缩略图生成结果通知器
     *
     * @param bc       命令处理器
     * @param handler  处理缩略图结果的回调接口
     * @param path     缩略图的源信息
     * @param uri      缩略图的下载地址
     */
    ResultNotifier(BaseCommand bc, ThumbnailCallback handler, String path, String uri) {
        this.handler = handler;
        this.path = path;
        this.uri = uri;
    }

    @Override
    public final void run() {
        // Only success is reported here. path is the thumbnail source and uri is the full
        // download URI.
        if (handler != null) {
            handler.onSuccess(path, uri);
        }
    }
}
