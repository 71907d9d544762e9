/*
 * Connects the game's share service to ShareSDK. init() starts the SDK and records whether that
 * failed, and useShare() then checks an online config flag. The share methods build parameters for
 * each platform, using the game's text, a screenshot under external storage and the share URL, and
 * pass this object as the callback listener. ShareSDK reports results through onComplete, onCancel
 * and onError, which forward them to the ShareListener and show a toast. Call setShareListener
 * before sharing: each callback calls the listener first, and the toast runs only if that call
 * succeeds.
 */
package com.belrinix.pub;

import android.os.Handler;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.badlogic.gdx.Gdx;
import com.online.config.params.OnlineConfig;
import com.belrinix.share.ShareListener;
import com.belrinix.share.ShareService;

import java.io.File;
import java.util.HashMap;

public class YQShareAndroid implements PlatformActionListener, ShareService{
	private static final String TAG = "YQShareAndroid";
	private MainActivity mainActivity;
	private Handler handler;
	private ShareListener listener;
	/**
	 * Set by init when ShareSDK.initSDK throws; while true, useShare returns false.
	 */
	private boolean isException;
	
	public YQShareAndroid(MainActivity mainActivity,Handler handler) {
		this.mainActivity = mainActivity;
		this.handler = handler;
	}
	
	@Override
	public boolean useShare() {
		// A failed SDK init turns sharing off whatever the online config says.
		if(isException) return false;
		try{
			String config = OnlineConfig.getConfigParam(mainActivity, "use_share");
			// A non-empty value goes through Boolean.parseBoolean, so "TRUE" gives true and "yes"
			// gives false. A missing or empty value, or a lookup exception, falls through to true.
			if(config != null && config.length() != 0){
				return Boolean.parseBoolean(config);
			}
		}catch(Exception e){
		}
		return true;
	}
	
	/**
	 * Returns the online "share_url" value if it is non-empty, otherwise the built-in default
	 * address.
	 */
	private String getShareUrl(){
		try{
			String config = OnlineConfig.getConfigParam(mainActivity, "share_url");
			if(config != null && config.length() != 0){
				return config;
			}
		}catch(Exception e){
		}
		return "www.gamesite.example/plus/view.php?aid=195";
	}

	@Override
	public void init() {
		// Reset on each call, so a later successful init turns sharing back on.
		isException = false;
		try{
			ShareSDK.initSDK(mainActivity);
		}catch(Exception e){
			isException = true;
		}
	}

	@Override
	public void stop() {

	}

	@Override
	public void setShareListener(ShareListener listener) {
		this.listener = listener;
	}


	public void shareSinaWeibo(String text){
		Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        // Builds the screenshot path as the external storage root plus "Faces/scr.jpg"; shareWX
        // and shareQZone use the same path.
        sp.setImagePath(Gdx.files.getExternalStoragePath()+ "Faces" + File.separator + "scr.jpg");
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(this);
        weibo.share(sp);
	}

	public void shareTencentWeibo(String text){
		
	}


	@Override
	public void shareWX(String text,boolean imageCaptured) {
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
	    sp.title  = mainActivity.getString(R.string.app_name);  //分享标题  
	    // imageCaptured picks an image share with the screenshot, otherwise a text-only share.
	    // Both append the share URL straight onto the text with no separator.
	    if(imageCaptured){
	    	sp.imagePath = Gdx.files.getExternalStoragePath()+ "Faces" + File.separator + "scr.jpg";
	    	sp.text = text + getShareUrl();    
	    	sp.shareType = Platform.SHARE_IMAGE;//分享图片  
	    }else{ 
	    	sp.shareType = Platform.SHARE_TEXT;
	        sp.text = text + getShareUrl();
	    }
	    Platform wechat = ShareSDK.getPlatform(mainActivity, WechatMoments.NAME);
	    wechat.setPlatformActionListener(this);
	    wechat.share(sp);
	}

	
	@Override
	public void shareQZone(String text){
		String site = getShareUrl();
		Platform.ShareParams sp = new Platform.ShareParams();  
		sp.setTitle(mainActivity.getString(R.string.app_name));  //分享标题   
		sp.setTitleUrl(site); //网友点进链接后，可以看到分享的详情   
		sp.setText(text);  
		sp.imagePath = Gdx.files.getExternalStoragePath()+ "Faces" + File.separator + "scr.jpg";
		sp.setSite(mainActivity.getString(R.string.app_name));  
		sp.setSiteUrl(site);  
		Platform qzone = ShareSDK.getPlatform(mainActivity, QZone.NAME);
		qzone.setPlatformActionListener(this);
		qzone.share(sp);
	}
	
	public void oneKeyShare() {
		// Unlike the other share methods, this uses fixed title, text, image path and URLs instead
		// of the caller's text or the screenshot.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon, mainActivity.getString(R.string.app_name));

		oks.setTitle(mainActivity.getString(R.string.share));
		oks.setTitleUrl("http://sharesdk.cn");
		oks.setText("我是分享文本"); 
		oks.setImagePath("/sdcard/test.jpg");//确保SDcard下面存在此张图片
		oks.setUrl("http://sharesdk.cn");
		oks.setComment("我是测试评论文本"); 
		oks.setSite(mainActivity.getString(R.string.app_name));
		oks.setSiteUrl("http://sharesdk.cn"); //信息界面的跳转地址
		oks.show(mainActivity);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		try{
			listener.onShareCancel();
			mainActivity.showToast("分享取消");		
		}catch(Exception e){
		}
		
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		try{
			listener.onShareComplete();
			mainActivity.showToast("分享成功");
		}catch(Exception e){
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Notifies the listener, logs the error, reports it through GCanvas.iap.onError with code
		// 0, and shows the throwable's message as a toast on every platform.
		try{
		listener.onShareError();
		Log.e(TAG, "Share Error: " + platform.getName() + ", " + t.getMessage());
		GCanvas.iap.onError(0, "ShareError<" + platform.getName() + ">:", t);
		if(platform.getName() == WechatMoments.NAME){
			mainActivity.showToast(t.getMessage());	
		}else{
			mainActivity.showToast(t.getMessage());
		}
		}catch(Exception e){
		}
	}
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}
}
