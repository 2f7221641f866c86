/*
 * Launch screen that initialises the StartApp SDK, builds the shared AdManager and AdsHelper in
 * static fields, and settles the splash choice. When a network is up it loads a web ad into the
 * Start_Ads layout. Its two buttons open the wallpaper and settings screens, each followed by an
 * interstitial request. Back opens the Exit screen when online and a confirm dialog when offline.
 * MyWallpaperSettings reuses networkState for the same online test.
 */
package live.wallpaper.studio.deviceinfo.live;

import android.AdManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.impliment.ads.AdsHelper;
import com.impliment.ads.Exit;
import com.impliment.ads.AdsWebViewClient;
import com.impliment.ads.ExitYesListener;
import com.impliment.ads.ExitNoListener;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainActivity extends Activity implements View.OnClickListener
{
	/**
	 * The field initialiser runs at construction, so context is this activity for every handler
	 * below.
	 */
	Context 			context = this;
	Button 				setWallpaperButton;
	Button 				settingsButton;
	/**
	 * Static so that MyWallpaperSettings can reach them. They stay null until this onCreate, or
	 * that of a restored MyWallpaperSettings, has run.
	 */
	public static AdsHelper 	adsHelper;
	public static AdManager		adManager;

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      // The SDK is initialised before AdManager's constructor below creates its StartAppAd
      // objects.
      StartAppSDK.init(this, getResources().getString(R.string.startapp), true);
      setContentView(R.layout.main);
      
      //AD MANAGER IS CLASS WHICH WRAPS THE STARTAPP AND ADMOB(ONLY INTERSTITIAL_AD) ADS
      adManager = new AdManager(context,context.getResources().getString(R.string.inter));
      // Decides whether this launch keeps the StartApp splash.
      AdManager.handleSplash(context);
      
      //SHOW THE WEB AD LAYOUT WHEN A NETWORK IS UP
      adsHelper = new AdsHelper(context,context.getPackageName());
      RelativeLayout s_Layout = (RelativeLayout) findViewById(R.id.Start_Ads);
      // Counts as online when either mobile or Wi-Fi is connected or connecting. The same test
      // is repeated in onBackPressed and in the settings screen.
      if (networkState(adsHelper, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED
    		  || networkState(adsHelper, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
    		  || networkState(adsHelper, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING
    		  || networkState(adsHelper, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED)
      {
    	  // AdsHelper keeps this layout, and the web view is added to it just below.
    	  adsHelper.adLayout = s_Layout;
    	  WebView webView = new WebView(context);
    	  // Caching is off, so each launch fetches the ad page anew.
    	  webView.getSettings().setAppCacheEnabled(false);
    	  webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    	  webView.getSettings().setLoadsImagesAutomatically(true);
    	  webView.getSettings().setJavaScriptEnabled(true);
    	  webView.setBackgroundColor(16777215);
    	  webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    	  webView.loadUrl(adsHelper.urlPrefix + adsHelper.urlSuffix);
    	  adsHelper.adLayout.addView(webView);
    	  webView.setWebViewClient(new AdsWebViewClient(adsHelper, context, webView));
      }
      else if (networkState(adsHelper, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED
    		  || networkState(adsHelper, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED)
      {
    	  //NOTHING IS SHOWN WHILE OFFLINE
      }
      
      setWallpaperButton = (Button) findViewById(R.id.button2);
      settingsButton = (Button) findViewById(R.id.button3);
      setWallpaperButton.setOnClickListener(this);
      settingsButton.setOnClickListener(this);
   }
   
   @Override
   public void onClick(View v)
   {
      switch(v.getId())
      {
         case R.id.button2:
         {
        	Intent myIntent = new Intent(this, SetWallpaperActivity.class);
        	startActivity(myIntent);
        	// Opens the wallpaper screen, then requests an interstitial that shows itself as soon
        	// as it loads, or a StartApp ad if it fails.
        	adManager.loadBackupInterstitial(context,context.getResources().getString(R.string.inter));
            break;
         }
         case R.id.button3:
         {
        	Intent myIntent = new Intent(this, MyWallpaperSettings.class);
            startActivity(myIntent);
            // Opens settings, then shows the preloaded AdMob interstitial if ready and otherwise a
            // StartApp one.
            adManager.showInterstitial();
            break;
         }
      }

   }
   
   @Override
   protected void onRestart()
   {
      super.onRestart();
   }
   
   // A network type the device lacks, such as mobile on a Wi-Fi-only device, has no NetworkInfo
   // and so no state.
   static NetworkInfo.State networkState(AdsHelper adsHelper, int type)
   {
      // Relies on AdsHelper's connectivityManager, so adsHelper must already be built.
      NetworkInfo info = adsHelper.connectivityManager.getNetworkInfo(type);
      return info == null ? null : info.getState();
   }
   
   @Override
   public void onBackPressed()
   {
      String app_name = this.getString(R.string.app_name);
      // A state matching neither test, such as null for both types, runs neither branch and back
      // does nothing.
      if (networkState(adsHelper, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED
    		  || networkState(adsHelper, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
    		  || networkState(adsHelper, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING
    		  || networkState(adsHelper, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED)
      {
    	  context.startActivity(new Intent(context, Exit.class));
      }
      else if (networkState(adsHelper, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED
    		  || networkState(adsHelper, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED)
      {
    	  AlertDialog dialog = new AlertDialog.Builder(context).create();
    	  dialog.setTitle("Do You Want To Exit ?");
    	  dialog.setMessage(app_name);
    	  // setButton and setButton2 fill the positive and negative button slots of the older
    	  // AlertDialog API.
    	  dialog.setButton("Yes", new ExitYesListener(adsHelper, dialog, context));
    	  dialog.setButton2("No", new ExitNoListener(adsHelper, dialog));
    	  dialog.show();
      }
   }
}
