/*
 * Checks the settings screen when opened the way users reach it: by clicking button3 on a launched
 * MainActivity and replaying the started intent. The cases cover which interstitial or native ad
 * appears under each network state and counter value, and the clock, colour and restore buttons
 * writing WallpaperPrefs. They also cover the online-only Fun button and the screen working when
 * MainActivity's static ad helpers are null.
 */
package live.wallpaper.studio.deviceinfo.live;

import static live.wallpaper.studio.deviceinfo.live.MainActivityTest.launch;
import static live.wallpaper.studio.deviceinfo.live.MainActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.AdManager;
import android.AdPrefs;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MyWallpaperSettingsTest {

    /**
     * Asserts the click really targeted MyWallpaperSettings, then builds it from that same intent
     * so any extras pass through.
     */
    static MyWallpaperSettings open(MainActivity main) {
        main.findViewById(R.id.button3).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWallpaperSettings.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyWallpaperSettings.class, intent).setup().get();
    }

    @Test
    public void settingsButtonShowsLoadedAdMobAd() {
        MainActivity main = launch(true);
        // With the counter at 3, opening settings shows the loaded AdMob interstitial, resets the
        // counter to 0 and raises the RewardG count to 1.
        AdPrefs.setMitSplashCount(main, 3);
        open(main);
        assertEquals(0, AdPrefs.getMitSplashCount(main));
        assertEquals(1, AdPrefs.getRewardGCount(main));
        assertTrue(logged("AdMob", "interstitial " + main.getString(R.string.inter) + " shown"));
    }

    @Test
    public void withoutAdMobAdStartAppShowsAndAdMobReloads() {
        // The offline launch leaves the first AdMob interstitial failed; going online before the
        // click lets StartApp fill in and a fresh AdMob interstitial load.
        MainActivity main = launch(false);
        Launch.setOnline(true);
        InterstitialAd before = AdManager.interstitial;
        main.findViewById(R.id.button3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("StartApp", "interstitial shown"));
        assertEquals(1, AdPrefs.getRewardCount(main));
        assertEquals(1, AdPrefs.getMitSplashCount(main));
        // A new InterstitialAd object, not a reload of the old one, and it is loaded because it
        // was requested online.
        assertNotSame(before, AdManager.interstitial);
        assertTrue(AdManager.interstitial.isLoaded());
    }

    @Test
    public void clockButtonSwitchesModeAndLabel() {
        MyWallpaperSettings settings = open(launch(false));
        Button clock = settings.findViewById(R.id.Btn_TT);
        // Mode 1 is the default and shows as "12 HR"; each click flips both the label and the
        // stored mode between 1 and 2.
        assertEquals("12 HR", clock.getText());
        clock.performClick();
        assertEquals("24 HR", clock.getText());
        assertEquals(2, WallpaperPrefs.getClockMode(settings));
        clock.performClick();
        assertEquals("12 HR", clock.getText());
        assertEquals(1, WallpaperPrefs.getClockMode(settings));
    }

    @Test
    public void colorPickerStoresTheTappedColour() {
        MyWallpaperSettings settings = open(launch(false));
        InterstitialAd backup = AdManager.interstitialBackup;
        settings.findViewById(R.id.Btn_Color).performClick();
        // The colour button swaps in a new backup interstitial before opening the picker.
        assertNotSame(backup, AdManager.interstitialBackup);
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // android.R.id.content holds the picker's code-built LinearLayout as its first child.
        ViewGroup colors = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < colors.getChildCount(); i++) {
            // Only the button labelled red is tapped; Color.parseColor of "red" equals Color.RED.
            if (((Button) colors.getChildAt(i)).getText().equals("red")) colors.getChildAt(i).performClick();
        }
        assertEquals(Color.RED, WallpaperPrefs.getColor(settings));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void restoreStoresDefaultsAndSaysSo() {
        MyWallpaperSettings settings = open(launch(false));
        // Sets non-default values first, so the restore has something to undo.
        WallpaperPrefs.setClockMode(settings, 2);
        WallpaperPrefs.setColor(settings, Color.RED);
        settings.findViewById(R.id.Btn_Restore).performClick();
        assertEquals(1, WallpaperPrefs.getClockMode(settings));
        assertEquals(Color.WHITE, WallpaperPrefs.getColor(settings));
        assertEquals("Default Setting Is Restore", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadedNativeAdIsAddedToItsLayout() {
        MainActivity main = launch(true);
        // Counter 5 with the network up leads to the AdMob native ad, and showing it resets the
        // counter to 0.
        AdPrefs.setMitSplashCount(main, 5);
        MyWallpaperSettings settings = open(main);
        RelativeLayout layout = settings.findViewById(R.id.XXXX);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertTrue(layout.getChildAt(0) instanceof NativeExpressAdView);
        assertEquals(0, AdPrefs.getMitSplashCount(settings));
        // the ad view refreshes and loads again
        ((NativeExpressAdView) layout.getChildAt(0)).loadAd(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, layout.getChildCount());
    }

    @Test
    public void failedNativeAdFallsBackToStartAppImageAndClicks() {
        MainActivity main = launch(false);
        // the network comes up while the AdMob native ad is loading
        new Handler(Looper.getMainLooper()).post(() -> Launch.setOnline(true));
        MyWallpaperSettings settings = open(main);
        RelativeLayout layout = settings.findViewById(R.id.XXXX);
        assertEquals(View.VISIBLE, layout.getVisibility());
        BitmapDrawable background = (BitmapDrawable) layout.getBackground();
        // The StartApp image becomes the layout's background, not a child view.
        assertEquals(830, background.getBitmap().getWidth());
        assertEquals(480, background.getBitmap().getHeight());
        assertTrue(logged("StartApp", "native impression"));
        layout.performClick();
        assertTrue(logged("StartApp", "native click"));
        // The click on the fallback ad raises the counter to 1.
        assertEquals(1, AdPrefs.getMitSplashCount(settings));
    }

    @Test
    public void funButtonOnlyOnlineAndOpensTheWebAd() {
        assertEquals(0, ((RelativeLayout) open(launch(false)).findViewById(R.id.Slider_Layout)).getChildCount());
        MyWallpaperSettings settings = open(launch(true));
        Button fun = (Button) ((RelativeLayout) settings.findViewById(R.id.Slider_Layout)).getChildAt(0);
        assertEquals("Fun", fun.getText());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fun.getLayoutParams();
        // Margins are in pixels of the 1080x1920 screen set by the class qualifier.
        assertEquals(864, params.leftMargin);
        assertEquals(1600, params.topMargin);
        assertNotNull(fun.getAnimation());
        fun.performClick();
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The button opens the same web ad address as the main screen, prefix plus package name,
        // in a view intent.
        assertEquals(MainActivity.adsHelper.urlPrefix + settings.getPackageName(), web.getDataString());
    }

    @Test
    public void restoredWithoutMainScreenStillWorks() {
        Launch.setOnline(true);
        // Clearing the statics imitates the settings screen being recreated without MainActivity
        // having run; it must still build its ads and back handling.
        MainActivity.adManager = null;
        MainActivity.adsHelper = null;
        MyWallpaperSettings settings = Robolectric.buildActivity(MyWallpaperSettings.class).setup().get();
        assertEquals("Fun", ((Button) ((RelativeLayout) settings.findViewById(R.id.Slider_Layout)).getChildAt(0)).getText());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backShowsInterstitialAndCloses() {
        MyWallpaperSettings settings = open(launch(true));
        settings.onBackPressed();
        // Opening counted one RewardG show, and back adds the second.
        assertEquals(2, AdPrefs.getRewardGCount(settings));
        assertTrue(settings.isFinishing());
    }
}
