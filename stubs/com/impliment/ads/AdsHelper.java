// Stand-in for the ads helper library: the web ad's address is on this machine (see README).
package com.impliment.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.RelativeLayout;

public class AdsHelper {
    public final ConnectivityManager connectivityManager;
    public RelativeLayout adLayout;
    public final String urlPrefix = "http://localhost:8080/ads/";
    public final String urlSuffix;

    public AdsHelper(Context context, String packageName) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        urlSuffix = packageName;
    }
}
