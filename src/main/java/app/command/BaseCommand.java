package app.command;

import net.SocketSession;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.protocol.BtpCommand;
import com.sdk.core.callback.ErrorCallback;
import com.sdk.core.callback.UploadCallback;
import dispatch.CommandReporter;

/**
 * <p>网络连接执行的命令基础类</p>
 *
 *<p>
 * 1.当有新的类型请求需要执行时,新创建一个类继承自该类,实现相应调用</br>
 * 2.在CommandFactory中完成命令的注册,之后就可进行调用
 *</p>
 *
 */
public class BaseCommand implements Command {

    /**
     * 命令是否已经执行完成
     */
    protected volatile boolean finished = false;

    /**
     * 获取当前命令
     *
     * @return 命令
     */
    @Override
    public int getCode() {
        // Default is 0. Subclasses return their packet's code, which CommandManager uses when
        // removing them.
        return 0;
    }

    /**
     * 获取当前命令的具体命令
     *
     * @return 命令
     */
    public BtpCommand getResultType() {
        return null;
    }

    /**
     * 当请求开始发送时,会触发该回调
     *
     * @param context     Android上下文
     * @param socket      网络连接器
     * @param reporter    命令上报器
     */
    @Override
    public void start(Context context, SocketSession socket, CommandReporter reporter) {
    }

    /**
     * 当前命令是否已经执行完成
     *
     * @return true:命令执行完毕；false:命令正在执行
     */
    @Override
    public boolean isFinished() {
        // finished is volatile so that a write on one thread is seen by readers on other threads.
        return finished;
    }

    /**
     * 命令的准备回调,默认不做处理
     */
    public void onStart() {

    }

    @Override
    public void onReset() {
    }

    /**
     * 在主线程中进行异步的处理命令的回调
     *
     * @param runnable 需要执行的执行线程
     */
    public static void postToMain(Runnable runnable) {
        // A new main-looper Handler is created on each call. Runnables run later on the main
        // thread, in the order they were posted.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 通知上传完毕后的结果
     *
     * @param handler 通知文件上传结果的监听器
     * @param path    上传完毕后的文件路径
     * @param uri     上传完毕后的下载地址
     */
    public final void notifySuccess(UploadCallback handler, String path, String uri) {
        // Asynchronous: the callback has not run yet when this returns.
        postToMain(new SuccessNotifier(this, handler, path, uri));
    }

    /**
     * 通知错误信息和错误信息提示
     *
     * @param handler 通知错误信息的监听器
     * @param code    错误码
     * @param message 错误信息
     */
    public final void notifyError(ErrorCallback handler, int code, String message) {
        postToMain(new ErrorNotifier(this, handler, code, message));
    }
}
