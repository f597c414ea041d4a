// Stands in for the Facebook Audience Network interstitial; it never loads, so it never shows.
package com.facebook.ads;

public class InterstitialAd implements Ad {
    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
