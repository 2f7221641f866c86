/*
 * Settings screen for the wallpaper clock. It toggles 12/24-hour mode and restores defaults
 * through WallpaperPrefs, opens the colour picker, and carries ads. On creation it points the
 * shared AdManager at its own layout and loads an AdMob native express ad, whose NativeAdListener
 * falls back to a StartApp native ad. When online it adds a blinking Fun button. The colour button
 * and the back press each trigger an interstitial through the shared manager.
 */
package live.wallpaper.studio.deviceinfo.live;

import android.AdManager;
import android.NativeAdListener;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.impliment.ads.AdsHelper;
import com.impliment.ads.SliderClickListener;

/**
 * Shares MainActivity's static adManager and adsHelper. When Android restores this screen after
 * the process was killed, MainActivity has not run, so they are made here.
 */
public class MyWallpaperSettings extends Activity 
{
	private Context context = this;
	Button timeFormatButton;
	Button colorButton ;
	Button restoreButton ;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings);
        
        timeFormatButton = (Button) findViewById(R.id.Btn_TT);
        colorButton = (Button) findViewById(R.id.Btn_Color);
        restoreButton = (Button) findViewById(R.id.Btn_Restore);
        RelativeLayout n_Layout = (RelativeLayout) findViewById(R.id.XXXX);
        // Each object is built only when null, so an existing one from MainActivity is kept, along
        // with its loaded interstitial.
        if (MainActivity.adManager == null)
        	MainActivity.adManager = new AdManager(context, context.getResources().getString(R.string.inter));
        if (MainActivity.adsHelper == null)
        	MainActivity.adsHelper = new AdsHelper(context, context.getPackageName());
        AdManager adManager = MainActivity.adManager;
        String nativeUnitId = context.getResources().getString(R.string.ntv_Large);
        // The shared manager now draws into this screen's layout; this must be set before the
        // native ad callbacks reach it.
        adManager.adLayout = n_Layout;
        NativeExpressAdView nativeAdView = new NativeExpressAdView(context);
        nativeAdView.setAdUnitId(nativeUnitId);
        // Full screen width by 300 dp high.
        nativeAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 300));
        nativeAdView.loadAd(new AdRequest.Builder().build());
        // The listener gets this view so that a successful load can add it to adManager.adLayout.
        nativeAdView.setAdListener(new NativeAdListener(adManager, context, nativeAdView));
        	
        //SHOW THE BLINKING "FUN" BUTTON WHEN A NETWORK IS UP
        RelativeLayout l_layout = (RelativeLayout) findViewById(R.id.Slider_Layout);
        AdsHelper adsHelper = MainActivity.adsHelper;
        // The same online test as MainActivity: mobile or Wi-Fi connected or connecting.
        if (MainActivity.networkState(adsHelper, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED
        		|| MainActivity.networkState(adsHelper, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
        		|| MainActivity.networkState(adsHelper, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING
        		|| MainActivity.networkState(adsHelper, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED)
        {
        	Button funButton = new Button(context);
        	funButton.setText("Fun");
        	funButton.setTextColor(Color.WHITE);
        	funButton.setTypeface(null, Typeface.BOLD_ITALIC);
        	funButton.setBackgroundResource(R.drawable.plus);
        	DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	// Places the button near the lower right. Example: on 1080×1920, the left margin is
        	// (int)(1080/1.25) = 864 and the top margin is (int)(1920/1.2) = 1600 pixels.
        	params.setMargins((int) (metrics.widthPixels / 1.25), (int) (metrics.heightPixels / 1.2), 0, 0);
        	funButton.setLayoutParams(params);
        	funButton.startAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.blink));
        	l_layout.addView(funButton);
        	funButton.setOnClickListener(new SliderClickListener(adsHelper, context));
        }
        else if (MainActivity.networkState(adsHelper, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED
        		|| MainActivity.networkState(adsHelper, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED)
        {
        	//NOTHING IS SHOWN WHILE OFFLINE
        }
        
        // Clock mode 1 reads as 12-hour; any other stored value shows "24 HR".
        if (WallpaperPrefs.getClockMode(context)==1)
        {timeFormatButton.setText("12 HR");}
        else
        {timeFormatButton.setText("24 HR");}
        
        timeFormatButton.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View arg0) 
			{
				// Toggles between 1 and 2; any value other than 1 goes to 1.
				if (WallpaperPrefs.getClockMode(context)==1) 
            	{   
                    timeFormatButton.setText("24 HR");
                    WallpaperPrefs.setClockMode(context, 2);
            	}
                else 
            	{
                    timeFormatButton.setText("12 HR");
                    WallpaperPrefs.setClockMode(context, 1);
                   
            	}
			}
		});
        
        colorButton.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View arg0) 
			{
				Intent myIntent = new Intent(MyWallpaperSettings.this, ColorPickerActivity.class);
            	startActivity(myIntent);
            	// Opens the colour picker, then requests the self-showing backup interstitial.
            	MainActivity.adManager.loadBackupInterstitial(context,context.getResources().getString(R.string.inter));
			}
		});
        
        restoreButton.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View arg0) 
			{
				// Restore sets clock mode 1 and white, the same pair the 12-hour label and the
				// colour reset reflect.
				WallpaperPrefs.setClockMode(context, 1);
				timeFormatButton.setText("12 HR");
				WallpaperPrefs.setColor(context, Color.WHITE);
				Toast.makeText(context, "Default Setting Is Restore", Toast.LENGTH_SHORT).show();
			}
		});
    }
	
	@Override
	public void onBackPressed() 
	{
	  // The interstitial is requested before super.onBackPressed finishes this screen.
	  MainActivity.adManager.showInterstitial();
	  super.onBackPressed();
	}
}
