// Stand-in for Google Mobile Ads: no ad server is reached (see README). As nothing can be looked at
// here, a shown ad is closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener = new AdListener() {};
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // No check that an ad unit ID was set; the real InterstitialAd throws
        // IllegalStateException when loadAd runs without one.
        final boolean online = AdRequest.online(context);
        AdRequest.later(() -> {
            loaded = online;
            Log.i("AdMob", "interstitial " + adUnitId + (online ? " loaded" : " failed"));
            if (online) listener.onAdLoaded();
            else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        Log.i("AdMob", "interstitial " + adUnitId + " shown");
        AdRequest.later(() -> listener.onAdClosed());
    }
}
