// Stand-in for the StartApp SDK: no ad server is reached (see README).
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class Ad {
    protected final Context context;
    protected boolean loaded;

    public Ad(Context context) {
        this.context = context;
    }

    /**
     * Answers later, on the main looper: a blank ad when the active network is connected at the
     * call, a failure otherwise.
     */
    protected void answer(final AdEventListener listener, final String what) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean online = info != null && info.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = online;
            Log.i("StartApp", what + (online ? " loaded" : " failed"));
            if (online) listener.onReceiveAd(this);
            else listener.onFailedToReceiveAd(this);
        });
    }
}
