/*
 * Wraps two ad sources: an AdMob interstitial that is reloaded after each close, with StartApp
 * full-screen and native ads used when AdMob has nothing ready or fails. AdPrefs counters record
 * which source served. mitusplash goes up on each StartApp fallback and is reset to 0 by an AdMob
 * show in showInterstitial or a loaded native ad in NativeAdListener. handleSplash reads that
 * count. Both interstitial fields are static, so every AdManager shares them. The native listener
 * draws into adLayout, which callers must set before a native ad arrives.
 */
package android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public final class AdManager 
{
	
	/**
	 * Static and so shared by every instance; each loadInterstitial call replaces it with a new ad
	 * object.
	 */
	public static InterstitialAd interstitial;
	/**
	 * Used only by loadBackupInterstitial, which shows it as soon as it loads.
	 */
	public static InterstitialAd interstitialBackup;
	public RelativeLayout adLayout;
	StartAppNativeAd 		startAppNativeAd;
	StartAppAd 				startAppAd;
	/**
	 * Set by nativeAdListener to the first StartApp native ad and read by NativeAdListener's click
	 * handler; stays null until an ad arrives.
	 */
	NativeAdDetails 		nativeAd 	= null;
	ImageView 				adImage 	= null;
	TextView				adText 		= null;
	int 					primaryImageSize;
	Context					context;
	String					interstitialUnitId = "";
	/**
	 * The splashCount value at which the splash is kept and the count restarts at 0.
	 */
	static int 				splashThreshold = 1;
	
	public AdManager(Context context,String interstitialUnitId)
	{
		this.context 			= context;
		this.interstitialUnitId	= interstitialUnitId;
		startAppAd 				= new StartAppAd(context);
		startAppNativeAd 		= new StartAppNativeAd(context);
		float density = context.getResources().getDisplayMetrics().density;
		// Density buckets pick the native primary image size: 2.0 and up (for example 3.0) gives
		// 4, 1.0 up to below 2.0 (for example 1.5) gives 6, and below 1.0 gives 2.
		primaryImageSize = (density >= 4.0) ? 4 : ((density >= 3.0) ? 4 : ((density >= 2.0) ? 4 : ((density >= 1.5) ? 6 : (density >= 1.0 ? 6 : 2))));
		// Starts the first AdMob load so that showInterstitial can find one ready.
		loadInterstitial(context,interstitialUnitId);
		
	}
	
	// While the mitusplash count is below 10, the StartApp splash is only left enabled on every other call
	public static void handleSplash(Context context)
	{
		// From 10 upward nothing here runs, so the splash is not disabled and splashCount stays
		// put. Trace below 10: splashCount 0 disables the splash and stores 1, and the next call
		// sees 1, equal to the threshold, and stores 0.
		if(AdPrefs.getMitSplashCount(context)<10)
		{
			int count = AdPrefs.getSplashCount(context);
			if(count==splashThreshold)
			{
				AdPrefs.setSplashCount(context, 0);
			}
			else
			{
				StartAppAd.disableSplash();
				AdPrefs.setSplashCount(context, AdPrefs.getSplashCount(context)+1);
			}
		}
	}
	
	public AdEventListener 	nativeAdListener = new AdEventListener()
	{
		public void onFailedToReceiveAd(Ad arg0) 
		{
			
		}
		public void onReceiveAd(Ad arg0) 
		{
			ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();
			// An empty list leaves nativeAd at its previous value, which is null before the first
			// ad, and then nothing is drawn.
			if (ads.size() > 0) {
				nativeAd = ads.get(0);
			}

			if (nativeAd != null) {
				// The impression is reported by hand because the ad is drawn as a plain background
				// rather than through an SDK view.
				nativeAd.sendImpression(context);
				adLayout.setVisibility(View.VISIBLE);
				Bitmap image = nativeAd.getImageBitmap();
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				// Example: a 1080×1920 screen gives (int)(1080/1.3) = 830 by 1920/4 = 480 pixels.
				int bitmapWidth = (int) (metrics.widthPixels / 1.3), bitmapHeight = metrics.heightPixels / 4;
				Bitmap backgroundImage = Bitmap.createScaledBitmap(image, bitmapWidth, bitmapHeight, false);
				adLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), backgroundImage));
			}
		}
	};		
	
	/**
	 * Builds a fresh AdMob interstitial for unitId and stores it in the static field. Any
	 * exception is caught and dropped, so callers never see a load failure.
	 */
	public final void loadInterstitial(final Context context, final String unitId)
	{
		try
		{
			final AdRequest adRequest_interstitial = new AdRequest.Builder().build();
			interstitial = new InterstitialAd(context);
			interstitial.setAdUnitId(unitId);
			interstitial.loadAd(adRequest_interstitial);
			interstitial.setAdListener(new AdListener()
			{
				public void onAdLoaded() {}
				public void onAdFailedToLoad(int errorCode) {}
				public void onAdClosed() 
				{
					// Each close requests the next ad with the manager's own context and unit id,
					// keeping one ready for the next showInterstitial.
					loadInterstitial(AdManager.this.context,interstitialUnitId);
				}
			});
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void showInterstitial()
	{
		// Takes the AdMob path only when its ad has finished loading. A show resets mitusplash to
		// 0 and adds one to rewardg.
		if(interstitial.isLoaded())
		{
			interstitial.show();
			AdPrefs.setMitSplashCount(context, 0);
			AdPrefs.setRewardGCount(context, AdPrefs.getRewardGCount(context)+1);
		}
		else
		{
			// The StartApp ad is shown only once it arrives, and nothing happens if it fails. On
			// success reward and mitusplash each go up by one, and a new AdMob load is started.
			startAppAd.loadAd( new AdEventListener()
			{
				public void onReceiveAd(Ad arg0)
				{
					startAppAd.showAd();
					AdPrefs.setRewardCount(context, AdPrefs.getRewardCount(context)+1);
					AdPrefs.setMitSplashCount(context, AdPrefs.getMitSplashCount(context)+1);
					loadInterstitial(context,interstitialUnitId);
				}
				public void onFailedToReceiveAd(Ad arg0) {}});
		}
	}
	
	/**
	 * Loads a separate AdMob interstitial that shows itself on load, with a StartApp ad shown if
	 * the load fails. The context parameter only builds the ad; counters use the manager's own
	 * context. Unlike showInterstitial, an AdMob show here leaves mitusplash unchanged.
	 */
	public void loadBackupInterstitial(Context context, final String unitId)
	{
		try
		{
			final AdRequest adRequest_interstitial = new AdRequest.Builder().build();
			interstitialBackup = new InterstitialAd(context);
			interstitialBackup.setAdUnitId(unitId);
			interstitialBackup.loadAd(adRequest_interstitial);
			interstitialBackup.setAdListener(new AdListener()
			{
				public void onAdLoaded() 
				{
					interstitialBackup.show();	
				}
				public void onAdFailedToLoad(int errorCode) 
				{
					startAppAd.loadAd( new AdEventListener()
					{
						public void onReceiveAd(Ad arg0)
						{
							startAppAd.showAd();
							AdPrefs.setRewardCount(AdManager.this.context, AdPrefs.getRewardCount(AdManager.this.context)+1);
							AdPrefs.setMitSplashCount(AdManager.this.context, AdPrefs.getMitSplashCount(AdManager.this.context)+1);
						}
						public void onFailedToReceiveAd(Ad arg0) {}});
				}
			});
		}
		catch(Exception e)
		{
			
		}
		
	}
}
