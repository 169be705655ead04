package com.melsavia.ads;

/**
 * Declared as a field type by several screens; the interstitials themselves go through
 * InterstitialAdSingleton.
 */
public class GoogleInterstitialAds {
}
