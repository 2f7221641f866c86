// Stand-in for the StartApp SDK: no ad server is reached (see README).
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.util.Log;

public final class StartAppSDK {
    public static void init(Activity activity, String appId, boolean returnAds) {
        // Only logs here, while the real SDK sets up ad serving.
        Log.i("StartApp", "init " + appId);
    }
}
