/*
 * Sharing backend with init and stop calls, a boolean useShare query, two file-share calls and a
 * listener setter.
 */
package com.belrinix.share;

public interface ShareService {
	public void init ();

	public void stop ();
	
	public boolean useShare ();
	
	public void shareWX (String fileName, boolean isAll);
	
	public void shareQZone (String fileName);
	
	public void setShareListener(ShareListener listener);
}
