// Stand-in for the StartApp SDK: no ad server is reached (see README).
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    private NativeAdPreferences preferences = new NativeAdPreferences();

    public StartAppNativeAd(Context context) {
        super(context);
    }

    public void loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        this.preferences = preferences;
        answer(listener, "native");
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        ArrayList<NativeAdDetails> ads = new ArrayList<>();
        // Gives exactly adsNumber ads whenever loaded, while the real SDK may return fewer than
        // requested.
        for (int i = 0; loaded && i < preferences.adsNumber; i++) ads.add(new NativeAdDetails());
        return ads;
    }
}
