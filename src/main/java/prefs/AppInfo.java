package prefs;

import android.content.Context;

public final class AppInfo {
	/**
	 * @return the key the servers know the app by (preference "appKey")
	 */
	public static String getAppKey(Context context) {
		return new AppPreferences(context).getString("appKey", "");
	}
}
