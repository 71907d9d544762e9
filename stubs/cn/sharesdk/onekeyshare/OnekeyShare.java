/*
 * Stand-in for ShareSDK's one-click share panel (cn.sharesdk.onekeyshare.OnekeyShare), an outside SDK:
 * only the members YQShareAndroid.oneKeyShare calls. It keeps the values it is given; show() has no
 * panel of platforms to offer here, so it only logs what would be shared.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {

	private boolean sso = true;
	private int notificationIcon;
	private String notificationTitle;
	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;

	public void disableSSOWhenAuthorize() {
		sso = false;
	}

	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void show(Context context) {
		Log.i("OnekeyShare", "no share panel here: title=" + title + ", text=" + text + ", image=" + imagePath
				+ ", url=" + url + ", site=" + site + ", sso=" + sso + ", notification=" + notificationTitle);
	}
}
