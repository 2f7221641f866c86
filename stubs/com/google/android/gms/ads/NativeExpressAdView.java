// Stand-in for Google Mobile Ads: no ad server is reached (see README); a loaded ad is blank.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public final class NativeExpressAdView extends View {
    private String adUnitId;
    private AdListener listener = new AdListener() {};

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Ignored here; the real view needs a size before loadAd, which otherwise throws
     * IllegalStateException.
     */
    public void setAdSize(AdSize adSize) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean online = AdRequest.online(getContext());
        AdRequest.later(() -> {
            Log.i("AdMob", "native " + adUnitId + (online ? " loaded" : " failed"));
            if (online) listener.onAdLoaded();
            else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        });
    }
}
