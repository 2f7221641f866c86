/*
 * Holds the device fakes the other tests reuse, plus one test that renders the app. setOnline and
 * setBattery change what ConnectivityManager and the battery broadcast report. BitmapSurface takes
 * the wallpaper's surface role, and the write helpers turn a screen or that surface into PNG
 * files.
 */
package live.wallpaper.studio.deviceinfo.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The start: plays Android's part on Robolectric's device (`mvn -B test -Dtest=Launch`). It opens
 * the main screen and the settings, lets the wallpaper draw a 1080x1920 frame, and writes each as
 * a picture under target/start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launch {

    /** The surface Android hands the wallpaper engine: a bitmap of the screen's size. */
    static class BitmapSurface extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * Same 1080x1920 size the engine is told in onSurfaceChanged, so a full frame fits.
         */
        final Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas;

        @Override
        public Canvas lockCanvas() {
            // A new Canvas per lock lets tests tell frames apart by identity, while all of them
            // paint into the one bitmap, which keeps the latest frame.
            return canvas = new Canvas(bitmap);
        }
    }

    /** Puts the device online (on Wi-Fi) or offline. */
    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        // DetailedState.valueOf(state.name()) works because CONNECTED and DISCONNECTED exist in
        // both enums.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state);
        // Mobile is registered as disconnected, so only Wi-Fi decides whether the device counts as
        // online.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // The active network is what the ad classes read through getActiveNetworkInfo when a load
        // starts.
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    static void setBattery(Intent extras) {
        // A sticky broadcast stays available after sending, so a battery receiver registered
        // later, such as the renderer's, still gets this intent; setAction changes the caller's
        // own intent object.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(extras.setAction(Intent.ACTION_BATTERY_CHANGED));
    }

    @Test
    public void start() throws Exception {
        setOnline(true);
        setBattery(new Intent().putExtra("level", 87).putExtra("scale", 100).putExtra("temperature", 352));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Delivers the ad answers queued on the main looper, so the picture shows the screen after
        // they arrived.
        shadowOf(Looper.getMainLooper()).idle();
        write(main, "main.png");

        // button3 opens the settings, and the started intent is replayed to build that activity.
        main.findViewById(R.id.button3).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        MyWallpaperSettings settings = Robolectric.buildActivity(MyWallpaperSettings.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        write(settings, "settings.png");

        MyWallpaperService service = Robolectric.buildService(MyWallpaperService.class).create().bind().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        BitmapSurface surface = new BitmapSurface();
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        // Showing and then hiding at once draws exactly one frame into the bitmap and leaves no
        // next frame queued.
        engine.onVisibilityChanged(false);
        write(surface.bitmap, "wallpaper.png");
    }

    private static void write(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 1080x1920 is the qualifier's 360x640 dp at xxhdpi's factor of 3; EXACTLY forces the
        // decor view to that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        write(bitmap, name);
    }

    private static void write(Bitmap bitmap, String name) throws Exception {
        File file = new File("target/start", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getAbsolutePath());
    }
}
