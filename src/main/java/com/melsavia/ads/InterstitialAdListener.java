/*
 * Callback interface with one method, invoked when an ad is closed.
 */
package com.melsavia.ads;

public interface InterstitialAdListener {
	
	public void adClosed();

}
