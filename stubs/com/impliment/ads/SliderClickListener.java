// Stand-in for the ads helper library (see README): opens the web ad's address in the browser.
package com.impliment.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class SliderClickListener implements View.OnClickListener {
    private final AdsHelper adsHelper;
    private final Context context;

    public SliderClickListener(AdsHelper adsHelper, Context context) {
        this.adsHelper = adsHelper;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adsHelper.urlPrefix + adsHelper.urlSuffix)));
    }
}
