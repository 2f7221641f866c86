// Stand-in for the StartApp SDK: no ad server is reached (see README).
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
        super(context);
    }

    public static void disableSplash() {
        Log.i("StartApp", "splash disabled");
    }

    public void loadAd(AdEventListener listener) {
        answer(listener, "interstitial");
    }

    /**
     * Only logs and clears loaded here, while StartApp shows the interstitial on screen.
     */
    public void showAd() {
        if (!loaded) return;
        loaded = false;
        Log.i("StartApp", "interstitial shown");
    }
}
