/*
 * Stand-in for ShareSDK's result callback (cn.sharesdk.framework.PlatformActionListener), an outside
 * SDK: the three results YQShareAndroid implements.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	public void onComplete(Platform platform, int action, HashMap<String, Object> res);

	public void onError(Platform platform, int action, Throwable t);

	public void onCancel(Platform platform, int action);
}
