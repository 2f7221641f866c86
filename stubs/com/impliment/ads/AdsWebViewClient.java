// Stand-in for the ads helper library (see README).
package com.impliment.ads;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdsWebViewClient extends WebViewClient {
    public AdsWebViewClient(AdsHelper adsHelper, Context context, WebView webView) {}
}
