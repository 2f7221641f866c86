/*
 * Drives DeviceInfoRenderer on Robolectric, both through MyWallpaperService's engine and directly,
 * and checks the strings it draws. Device state is faked before each frame: the battery through
 * Launch's sticky broadcast, memory and storage through shadows, and colour, clock mode and time
 * zone through prefs and JVM defaults. Drawn text is read back from the shadow canvas, so the
 * checks rest on text, not pixels.
 */
package live.wallpaper.studio.deviceinfo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoRendererTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Collects every string drawText put on this canvas, in drawing order, from Robolectric's
     * record of text events.
     */
    private static List<String> texts(Canvas canvas) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        return texts;
    }

    private static List<String> frame(DeviceInfoRenderer renderer) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        renderer.drawFrame(canvas, 1920, 1080);
        return texts(canvas);
    }

    @Test
    public void wallpaperServiceDrawsTintedFramesWhileVisible() {
        // Temperature 352 is in tenths of a degree, so the frame must show 35 °C; level 87 of
        // scale 100 gives 87%.
        Launch.setBattery(new Intent().putExtra("level", 87).putExtra("scale", 100).putExtra("temperature", 352));
        WallpaperPrefs.setColor(context, Color.RED);
        WallpaperService.Engine engine = Robolectric.buildService(MyWallpaperService.class).create().bind().get().onCreateEngine();
        Launch.BitmapSurface surface = new Launch.BitmapSurface();
        // Nothing is drawn yet, because the engine is not visible; the first frame comes from
        // onVisibilityChanged(true).
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        Canvas first = surface.canvas;
        List<String> texts = texts(first);
        assertTrue(texts.containsAll(List.of("87%", "Temp", "35 \u00b0C", "OS: Android " + Build.VERSION.RELEASE, "Brand: " + Build.BRAND,
                "Model: " + Build.MODEL, "HOST: " + Build.HOST, "Usage: N/A", "Free: N/A", "Total: N/A")));
        // The CPU line changes from run to run, so only its form is checked: digits, a dot or
        // comma depending on locale, one decimal, then %.
        assertTrue(texts.stream().anyMatch(text -> text.matches("\\d+[.,]\\d%")));
        // The stored colour reaches the paint as a MULTIPLY colour filter rather than as the text
        // colour.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY), shadowOf(first).getDrawnTextEvent(0).paint.getColorFilter());

        // 100 ms is longer than the 40 ms repost delay, so at least one more frame has locked a
        // new canvas.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotSame(first, surface.canvas);
        engine.onVisibilityChanged(false);
        Canvas last = surface.canvas;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(last, surface.canvas);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // One battery receiver is registered while the engine lives, and onDestroy, which releases
        // the renderer, must leave none.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(battery).size());
        engine.onDestroy();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(battery).size());
    }

    @Test
    public void memoryStorageAndBatteryFiguresInTheirUnits() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3221225472 bytes is 3072 MB and 1073741824 bytes is 1024 MB, so usage is 3072 − 1024 =
        // 2048 MB.
        memory.totalMem = 3221225472L;
        memory.availMem = 1073741824L;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The figures use 4096-byte blocks. 1000000 blocks is 4096000000 bytes, about 3.81 GB.
        // 250000 free blocks are 1024000000 bytes, 976.56 MB, which leaves 2.86 GB used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 250000, 250000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Same block size: 100 blocks is 409600 bytes, 400.00 KB, and 25 free blocks give 100.00
        // KB, leaving 300.00 KB used.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 25, 25);
        Launch.setBattery(new Intent());
        assertTrue(frame(new DeviceInfoRenderer(context)).containsAll(List.of("Usage: 2048 MB", "Free: 1024 MB", "Total: 3072 MB",
                "Usage: 2.86 GB", "Free: 976.56 MB", "Total: 3.81 GB", "Usage: 300.00 KB", "Free: 100.00 KB", "Total: 400.00 KB", "50%", "0 \u00b0C")));
    }

    @Test
    public void clockModeOneDrawsTwelveHoursWithMarkerOtherModesTwentyFour() throws InterruptedException {
        while (Calendar.getInstance().get(Calendar.SECOND) >= 55) Thread.sleep(200);
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is now between 15:00 and 16:00, so that hh and HH differ
        int offset = (15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 36) % 24 - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        try {
            Launch.setBattery(new Intent());
            DeviceInfoRenderer renderer = new DeviceInfoRenderer(context);
            List<String> twelve = frame(renderer);
            // No clock mode has been stored yet, so the 12-hour form with two spaces between the
            // fields is expected, plus an AM/PM marker.
            assertTrue(twelve.contains(new SimpleDateFormat("hh'  'mm").format(new Date())));
            assertTrue(twelve.contains(new SimpleDateFormat("a").format(new Date())));
            Calendar now = Calendar.getInstance();
            // At 15:37 Calendar.HOUR is 3, so with integer division the hour hand sits at 3 × 30 +
            // 37 / 2 = 90 + 18 = 108 degrees.
            assertEquals(now.get(Calendar.HOUR) * 30 + now.get(Calendar.MINUTE) / 2, renderer.hourAngle);
            assertEquals(0.5f, renderer.gearAngle, 0f);

            WallpaperPrefs.setClockMode(context, 2);
            List<String> twentyFour = frame(renderer);
            assertTrue(twentyFour.contains(new SimpleDateFormat("HH'  'mm").format(new Date())));
            assertFalse(twentyFour.contains(new SimpleDateFormat("a").format(new Date())));
        } finally {
            // Puts the original default zone back so later tests see real local time.
            TimeZone.setDefault(zone);
        }
    }
}
