package app.command;

import java.util.HashMap;
import java.util.Map;

import app.protocol.BtpCommand;

/**
 * <p>命令的创建工厂</p>
 *
 * <p>1.有新命令需要服务器返回结果时,自定义继承自{@link BaseCommand}的命令类</br>
 * 2.通过register注册自定义的类
 *</p>
 *
 */
public final class CommandFactory {

    /**
     * 存储注册的所有命令,map格式,{@link BtpCommand}为键值,{@link Command}为数值
     */
    private static final Map<BtpCommand, Class<? extends Command>> commandRegistry;

    static {
        commandRegistry = new HashMap<BtpCommand, Class<? extends Command>>(10);
    }

    /**
     * 将自定义的新命令通过该注册接口进行注册,才能使用
     *
     * @param code    命令号
     * @param command 需要执行的命令
     */
    public static final void register(BtpCommand code, Class<? extends Command> command) {
        // Registering the same code again replaces the earlier class.
        commandRegistry.put(code, command);
    }

    /**
     * 从已注册的命令中创建一个相应的执行类
     *
     * @param code 命令的具体数
     * @return 执行类
     * @throws IllegalAccessException 没有相应权限时抛出
     * @throws InstantiationException 没有创建相应的命令时抛出
     */
    public static final Command create(BtpCommand code) throws IllegalAccessException, InstantiationException {
        // For an unregistered code, get returns null and this throws NullPointerException. Each
        // call builds a fresh instance through the no-argument constructor.
        return commandRegistry.get(code).newInstance();
    }

}
