/*
 * Stand-in for ShareSDK's entry class (cn.sharesdk.framework.ShareSDK), an outside SDK: only the
 * members YQShareAndroid calls. initSDK keeps the application context; getPlatform hands out one
 * platform per name, bound to that context (or to the one given).
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static Context context;

	public static void initSDK(Context ctx) {
		context = ctx.getApplicationContext();
	}

	static Context getContext() {
		return context;
	}

	public static Platform getPlatform(String name) {
		return getPlatform(context, name);
	}

	public static Platform getPlatform(Context ctx, String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(ctx);
		} else if (QZone.NAME.equals(name)) {
			return new QZone(ctx);
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(ctx);
		}
		return null;
	}
}
