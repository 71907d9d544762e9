/*
 * Callback set on a ShareService for a share's completion, error or cancellation.
 */
package com.belrinix.share;

public interface ShareListener {
  public void onShareComplete ();
  public void onShareError ();
  public void onShareCancel ();
}
