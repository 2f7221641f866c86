/*
 * Handles AdMob native express ad events for the shared AdManager. A failed load requests one
 * StartApp native ad, drawn by AdManager.nativeAdListener. It also makes the layout forward clicks
 * to that ad and raises mitusplash. A successful load shows the AdMob view in adManager.adLayout
 * and resets mitusplash to 0, so adManager.adLayout must be set before either callback.
 */
package android;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;

public final class NativeAdListener extends AdListener {

    private final NativeExpressAdView adView;
    private final Context context;
    final AdManager adManager;

    public NativeAdListener(AdManager adManager, final Context context, final NativeExpressAdView adView) {
        this.adManager = adManager;
        this.context = context;
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        adManager.startAppNativeAd.loadAd( new NativeAdPreferences().setAdsNumber(1).setAutoBitmapDownload(true).setPrimaryImageSize(adManager.primaryImageSize), adManager.nativeAdListener );
		adManager.adLayout.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				// A click before the StartApp ad arrives finds nativeAd null and is dropped.
				if (adManager.nativeAd != null) 
				{
					adManager.nativeAd.sendClick(context);
				}
			}
		});
		AdPrefs.setMitSplashCount(context, AdPrefs.getMitSplashCount(context)+1);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
    }
    
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        adManager.adLayout.setVisibility(View.VISIBLE);
        // The AdMob view is added to the layout once it has first loaded; a reload leaves it there.
        if (adView.getParent() == null) adManager.adLayout.addView(adView);
        AdPrefs.setMitSplashCount(context, 0);
    }
}
