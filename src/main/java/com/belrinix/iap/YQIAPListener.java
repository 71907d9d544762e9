/*
 * Callbacks that report a purchase's success, failure or cancellation by item index.
 */
package com.belrinix.iap;

public interface YQIAPListener {
	
	public void onIAPSuccess(int indexID);
	
	public void onIAPFailure(int indexID);
	
	public void onIAPCancel(int indexID);
	
}
