/*
 * Checks MainActivity's ads, buttons and back handling on Robolectric under a chosen network
 * state. Each case sets connectivity with Launch.setOnline before the activity is built, because
 * the ad loads read it when they start. It then idles the main looper to deliver their queued
 * answers. Results are read from AdPrefs counters, AdManager's static ads, started intents and the
 * log lines the ad code writes.
 */
package live.wallpaper.studio.deviceinfo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.AdManager;
import android.AdPrefs;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.impliment.ads.Exit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Connectivity must be set before setup, because onCreate starts the ad loads and each outcome
     * is settled at that moment.
     */
    static MainActivity launch(boolean online) {
        Launch.setOnline(online);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * True when any log line under the tag equals the message exactly; ad loads, shows and clicks
     * are announced this way.
     */
    static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void openOnlineLoadsAdsAndShowsWebAdAndButtons() {
        MainActivity main = launch(true);
        assertTrue(logged("StartApp", "init " + main.getString(R.string.startapp)));
        assertTrue(AdManager.interstitial.isLoaded());
        assertEquals(1, AdPrefs.getSplashCount(main));
        RelativeLayout ads = main.findViewById(R.id.Start_Ads);
        WebView webView = (WebView) ads.getChildAt(0);
        // The web ad is the first child of Start_Ads and loads the helper's prefix followed by
        // this package name.
        assertEquals(MainActivity.adsHelper.urlPrefix + main.getPackageName(), shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, main.findViewById(R.id.button2).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.button3).getVisibility());
    }

    @Test
    public void wifiOnlyDeviceOpensOnlineAndBacksOutThroughExit() {
        Launch.setOnline(true);
        // A null mobile NetworkInfo imitates a Wi-Fi-only device; startup must cope with it and
        // still treat Wi-Fi as online.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No idle is needed here, because the WebView is added during setup itself.
        assertTrue(((RelativeLayout) main.findViewById(R.id.Start_Ads)).getChildAt(0) instanceof WebView);
        main.onBackPressed();
        assertEquals(Exit.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openOfflineAddsNoWebAd() {
        MainActivity main = launch(false);
        assertEquals(0, ((RelativeLayout) main.findViewById(R.id.Start_Ads)).getChildCount());
    }

    @Test
    public void splashIsDisabledEveryOtherLaunchUntilMitusplashReachesTen() {
        // Prefs survive across launches within one test, so the splash count goes 1, 0, then back
        // to 1 through handleSplash. Once the other count is 10, handleSplash leaves it at 1.
        MainActivity main = launch(false);
        assertEquals(1, AdPrefs.getSplashCount(main));
        launch(false);
        assertEquals(0, AdPrefs.getSplashCount(main));
        AdManager.handleSplash(main);
        assertEquals(1, AdPrefs.getSplashCount(main));
        AdPrefs.setMitSplashCount(main, 10);
        AdManager.handleSplash(main);
        assertEquals(1, AdPrefs.getSplashCount(main));
    }

    @Test
    public void setWallpaperOpensChooserForTheServiceAndShowsBackupAd() {
        MainActivity main = launch(true);
        main.findViewById(R.id.button2).performClick();
        // button2 only starts SetWallpaperActivity; that intent is replayed to run it, and it in
        // turn starts the chooser.
        SetWallpaperActivity set = Robolectric.buildActivity(SetWallpaperActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Intent chooser = shadowOf(set).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(main, MyWallpaperService.class), chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(set.isFinishing());
        // Idle delivers the queued load answer, after which the backup AdMob interstitial is
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("AdMob", "interstitial " + main.getString(R.string.inter) + " shown"));
    }

    @Test
    public void backupAdFailureShowsStartAppAndCounts() {
        // Launched offline, the AdMob loads are already settled to fail. Going online before idle
        // means the network is up when those failures are handled, and the StartApp fallback is
        // what appears.
        MainActivity main = launch(false);
        main.findViewById(R.id.button2).performClick();
        Launch.setOnline(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("StartApp", "interstitial shown"));
        assertEquals(1, AdPrefs.getRewardCount(main));
        assertEquals(1, AdPrefs.getMitSplashCount(main));
    }

    @Test
    public void backOnlineOpensExitScreen() {
        MainActivity main = launch(true);
        // Online, back leaves through the Exit activity instead of the dialog.
        main.onBackPressed();
        assertEquals(Exit.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOfflineAsksNoKeepsAppYesCloses() {
        MainActivity main = launch(false);
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do You Want To Exit ?", shadowOf(dialog).getTitle());
        assertEquals(main.getString(R.string.app_name), shadowOf(dialog).getMessage());
        // Negative only dismisses the dialog; idle runs the click's posted work before the
        // finishing check.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
