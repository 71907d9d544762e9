package app.command;

import net.SocketSession;

import android.content.Context;

import dispatch.CommandReporter;

/**
 * 网络连接执行的命令抽象
 *
 */
public interface Command {

    /**
     * 获取当前命令
     *
     * @return 命令
     */
    int getCode();

    /**
     * 当请求开始发送时,会触发该回调
     * 在这里可以触发不同类型的命令请求
     *
     * @param context     Android上下文
     * @param socket      网络连接器
     * @param reporter    命令上报器
     */
    void start(Context context, SocketSession socket, CommandReporter reporter);

    /**
     * 当前命令是否已经执行完成
     *
     * @return true:命令执行完毕；false:命令正在执行
     */
    boolean isFinished();

    /**
     * 重置当前命令的状态
     */
    void onReset();
}
