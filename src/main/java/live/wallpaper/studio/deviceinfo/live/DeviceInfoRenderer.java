/*
 * Renders one frame of a device-information live wallpaper onto a Canvas each time drawFrame is
 * called. The frame holds a tinted background, the time and date, RAM and storage figures, battery
 * level and temperature, the device build strings, a sampled CPU load, three spinning gears and a
 * pair of clock hands. Bitmaps are decoded lazily on the first frame through loadScaledBitmap,
 * sized from that frame's width, and then reused. Gear angles accumulate in fields across frames.
 * Battery temperature arrives separately through a receiver registered in the constructor, which
 * release unregisters. Settings are read from WallpaperPrefs on every frame.
 */
package live.wallpaper.studio.deviceinfo.live;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DeviceInfoRenderer {

    /**
     * batteryTemperature is in degrees Celsius and is written from the receiver's onReceive, not
     * from drawFrame. speedA and speedB are reset from preferences at the start of each frame.
     */
    float batteryTemperature, speedA, speedB;
    String temperatureText = "";
    private int backgroundWidth, backgroundHeight, screenWidth, screenHeight;
    int hourAngle = 0, minuteAngle = 0, tickCount = 0;
    /**
     * Running totals carried between frames: gearAngle grows by speedA / 2 each frame, and
     * drawFrame multiplies it by 5 to get the gears' rotation in degrees.
     */
    Float gearAngle = 0f, gearOffset = 0f;
    Paint infoPaint, textPaint;
    IntentFilter batteryFilter;
    Bitmap minuteHand, hourHand;
    private int gearLargeWidth, gearLargeHeight, gearWidth, gearHeight, gearSmallWidth, gearSmallHeight;
    /**
     * Decoded once on the first frame and kept for the renderer's lifetime, so their sizes follow
     * the width of that first frame even if later frames are larger or smaller.
     */
    private Bitmap gearLarge, backgroundBitmap, gearSmall, gearMedium;
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // EXTRA_TEMPERATURE is in tenths of a degree. The cast happens before the division, so
            // 312 becomes 31.2f and the text truncates it to "31 °C". A missing extra gives 0.
            batteryTemperature = (float) intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
            temperatureText = (int) batteryTemperature + " \u00b0C";
        }
    };
    private Context context;
    private int gearMediumWidth;
    private int gearMediumHeight;
    /**
     * One Options object is reused for every decode, which is why loadScaledBitmap resets each
     * field it relies on before using it.
     */
    protected BitmapFactory.Options decodeOptions;

    /**
     * The context is used on every frame for resources, preferences and system services. It also
     * holds the battery receiver registration until release is called.
     */
    public DeviceInfoRenderer(Context context) {
        this.context = context;
        decodeOptions = new BitmapFactory.Options();
        textPaint = new Paint();
        infoPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setDither(true);
        textPaint.setTextSize(50);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_regular.ttf");
        textPaint.setTypeface(face);
        textPaint.setShadowLayer(2, 1, 1, Color.BLACK);
        batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(this.batteryReceiver, this.batteryFilter);
    }

    @SuppressLint({"SimpleDateFormat", "DefaultLocale"})
    public final void drawFrame(Canvas canvas, int hi, int wi) {
        screenWidth = wi;
        screenHeight = hi;

        // With the sound preference on, both speeds are zero and the gears hold their current
        // angle. Otherwise the selected mode sets the speed: the default mode 1 adds 0.5 to
        // gearAngle, turning the gears 2.5 degrees per frame.
        if (WallpaperPrefs.isSoundEnabled(context)) {
            speedA = 0;
            speedB = 0;
        } else {
            speedA = WallpaperPrefs.getSelectedMode(context);
            speedB = WallpaperPrefs.getSelectedMode(context);
        }

        float gearSpeed = speedA / 2;
        float gearSpeed2 = speedB / 5;
        gearAngle += gearSpeed;
        gearOffset += gearSpeed2;
        float gearRotation = gearAngle * 5;

        // At a width of 1080 the gears decode to 174, 90 and 72 pixels square and the hands to
        // 360, since each size is truncated to an int.
        if (this.gearLarge == null) {
            this.gearLarge = loadScaledBitmap(R.drawable.gear, (int) (screenWidth / 6.2), (int) (screenWidth / 6.2));
            gearLargeWidth = this.gearLarge.getWidth();
            gearLargeHeight = this.gearLarge.getHeight();
        }

        if (gearMedium == null) {
            gearMedium = loadScaledBitmap(R.drawable.gear, screenWidth / 12, screenWidth / 12);
            gearMediumWidth = gearMedium.getWidth();
            gearMediumHeight = gearMedium.getHeight();
        }

        if (gearSmall == null) {
            gearSmall = loadScaledBitmap(R.drawable.gear, screenWidth / 15, screenWidth / 15);
            gearSmallWidth = gearSmall.getWidth();
            gearSmallHeight = gearSmall.getHeight();
        }

        if(hourHand == null)
            hourHand = loadScaledBitmap(R.drawable.hr, screenWidth / 3, screenWidth / 3);
        if(minuteHand == null)
            minuteHand = loadScaledBitmap(R.drawable.min, screenWidth / 3, screenWidth / 3);

        // The background is stretched to exactly the first frame's width and height and drawn
        // centred, so its offsets are zero while the screen size stays the same.
        if (backgroundBitmap == null) {
            backgroundBitmap = loadScaledBitmap(R.drawable.background, screenWidth, screenHeight);
            backgroundWidth = backgroundBitmap.getWidth();
            backgroundHeight = backgroundBitmap.getHeight();
        }

        canvas.drawColor(Color.BLACK);

        // The MULTIPLY filter with the chosen colour stays on textPaint for the rest of the frame.
        // It tints the background, the text, and the gears and hands drawn with this paint, and
        // infoPaint inherits it through set.
        textPaint.setColorFilter(new PorterDuffColorFilter(WallpaperPrefs.getColor(context), PorterDuff.Mode.MULTIPLY));
        canvas.drawBitmap(backgroundBitmap, wi / 2 - backgroundWidth / 2, hi / 2 - backgroundHeight / 2, textPaint);

        textPaint.setColor(Color.parseColor("#42413a"));
        textPaint.setTextSize((float) (screenWidth / 3.8));

        SimpleDateFormat format;
        // Clock mode 1, the default, shows a 12-hour hour plus an AM/PM marker drawn above it. Any
        // other value shows 24-hour time with no marker.
        if (WallpaperPrefs.getClockMode(context) == 1) {
            format = new SimpleDateFormat("hh");
        } else {
            format = new SimpleDateFormat("HH");
        }

        SimpleDateFormat mFormat = new SimpleDateFormat("mm");
        // Hours and minutes are drawn as one centred string with two spaces between them, a tenth
        // of the height above the centre.
        canvas.drawText(format.format(new Date())
                + "  " + mFormat.format(new Date()), screenWidth / 2, screenHeight / 2 - screenHeight / 10, textPaint);

        if (WallpaperPrefs.getClockMode(context) == 1) {
            SimpleDateFormat aFormat = new SimpleDateFormat("a");
            textPaint.setTextSize(screenWidth / 23);
            canvas.drawText(aFormat.format(new Date()), screenWidth / 2 - screenWidth / 200, (float) (screenHeight / 2 - screenHeight / 7.2), textPaint);
        }

        textPaint.setTextSize((float) (screenWidth / 17.5));
        // Day number, month abbreviation and weekday follow the default locale and are
        // upper-cased. Their horizontal offsets are fractions of the height, not the width.
        canvas.drawText(new SimpleDateFormat("d").format(Calendar.getInstance().getTime()).toUpperCase(), (float) (screenWidth / 2 - screenHeight / 10.5), (float) (screenHeight / 2 + screenHeight / 45), textPaint);

        textPaint.setTextSize((float) (screenWidth / 22));
        canvas.drawText(new SimpleDateFormat("MMM").format(Calendar.getInstance().getTime()).toUpperCase(), (float) (screenWidth / 2 - screenHeight / 30), (float) (screenHeight / 2 + screenHeight / 50), textPaint);

        textPaint.setTextSize((float) (screenWidth / 19));
        canvas.drawText(new SimpleDateFormat("EEE").format(Calendar.getInstance().getTime()).toUpperCase(), (float) (screenWidth / 2 + screenHeight / 17), (float) (screenHeight / 2 + screenHeight / 47), textPaint);

        // infoPaint copies every setting of textPaint, including the colour filter, typeface,
        // shadow and centre alignment, before taking its own colour, so each line below stays
        // centred on its x position.
        this.infoPaint.set(textPaint);
        this.infoPaint.setColor(Color.parseColor("#c5ba9c"));

        this.infoPaint.setTextSize((float) (screenWidth / 28));
        // The RAM column sits at the centre. Each figure is bytes divided by 1048576 and truncated
        // to whole MB: totalMem 4294967296 with availMem 1073741824 shows Usage 3072 MB, Free 1024
        // MB and Total 4096 MB.
        ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        canvas.drawText("Usage: " + (int) ((float) (memInfo.totalMem - memInfo.availMem) / 1048576.0f) + " MB", (float) (screenWidth / 2), (float) (screenHeight / 2 + screenHeight / 8.7), this.infoPaint);

        ActivityManager aManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mMemInfo2 = new ActivityManager.MemoryInfo();
        aManager.getMemoryInfo(mMemInfo2);
        canvas.drawText("Free: " + (int) ((float) mMemInfo2.availMem / 1048576.0f) + " MB", (float) (screenWidth / 2), (float) (screenHeight / 2 + screenHeight / 6.9), this.infoPaint);

        ActivityManager aManager2 = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mMemInfo = new ActivityManager.MemoryInfo();
        aManager2.getMemoryInfo(mMemInfo);
        canvas.drawText("Total: " + (int) ((float) mMemInfo.totalMem / 1048576.0f) + " MB", (float) (screenWidth / 2), (float) (screenHeight / 2 + screenHeight / 5.7), this.infoPaint);

        // The left column reports the data partition, using the same row heights as the RAM
        // column. Each size is block size times block count, computed in float and formatted by
        // formatBytes.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        float blockSize = stat.getBlockSize();
        canvas.drawText("Usage: " + formatBytes((blockSize * ((long) stat.getBlockCount())) - (((long) stat.getAvailableBlocks()) * blockSize)), (float) (screenWidth / 2 - screenWidth / 2.85), (float) (screenHeight / 2 + screenHeight / 8.7), this.infoPaint);

        File dataDir = Environment.getDataDirectory();
        StatFs mStat = new StatFs(dataDir.getPath());
        float mBlockSize = mStat.getBlockSize();
        canvas.drawText("Free: " + formatBytes((mBlockSize * ((long) mStat.getAvailableBlocks()))), (float) (screenWidth / 2 - screenWidth / 2.85), (float) (screenHeight / 2 + screenHeight / 6.9), this.infoPaint);

        File data = Environment.getDataDirectory();
        StatFs stats = new StatFs(data.getPath());
        float blk = stats.getBlockSize();
        canvas.drawText("Total: " + formatBytes((blk * ((long) stats.getBlockCount()))), (float) (screenWidth / 2 - screenWidth / 2.85), (float) (screenHeight / 2 + screenHeight / 5.7), this.infoPaint);

        String externalUsage;
        // The right column reports external storage. Each row checks the mount state on its own
        // and shows N/A when storage is not mounted.
        if (isExternalStorageMounted()) {
            StatFs extStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            float extBlockSize = extStat.getBlockSize();
            externalUsage = formatBytes((extBlockSize * ((long) extStat.getBlockCount())) - (((long) extStat.getAvailableBlocks()) * extBlockSize));
        } else {
            externalUsage = "N/A";
        }
        canvas.drawText("Usage: " + externalUsage, (float) (screenWidth / 2 + screenWidth / 2.85), (float) (screenHeight / 2 + screenHeight / 8.7), this.infoPaint);

        String externalFree;
        if (isExternalStorageMounted()) {
            StatFs extStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            float extBlockSize = extStat.getBlockSize();
            externalFree = formatBytes((extBlockSize * ((long) extStat.getAvailableBlocks())));
        } else {
            externalFree = "N/A";
        }
        canvas.drawText("Free: " + externalFree, (float) (screenWidth / 2 + screenWidth / 2.85), (float) (screenHeight / 2 + screenHeight / 6.9), this.infoPaint);

        String externalTotal;
        if (isExternalStorageMounted()) {
            StatFs extStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            float extBlockSize = extStat.getBlockSize();
            externalTotal = formatBytes((extBlockSize * ((long) extStat.getBlockCount())));
        } else {
            externalTotal = "N/A";
        }
        canvas.drawText("Total: " + externalTotal, (float) (screenWidth / 2 + screenWidth / 2.85), (float) (screenHeight / 2 + screenHeight / 5.7), this.infoPaint);

        this.infoPaint.setTextSize(screenWidth / 20);
        // Passing a null receiver returns the last sticky battery broadcast without registering
        // anything. With level 45 and scale 100 the text is 45%; if either extra is absent, the 50
        // default is shown.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        float batteryPct = 50.0f;
        if (level != -1 && scale != -1) {
            batteryPct = ((float) level / (float) scale) * 100.0f;
        }
        canvas.drawText((((int) batteryPct) + "%"), (float) (screenWidth / 2), (float) (screenHeight / 2 + screenHeight / 3.08), this.infoPaint);
        canvas.drawText("Temp", (float) (screenWidth / 2), (float) (screenHeight / 2 - screenHeight / 2.50), this.infoPaint);

        // temperatureText is filled in asynchronously by batteryReceiver, registered once in the
        // constructor, so until its first broadcast arrives the temperature line draws as empty.
        this.infoPaint.setTextSize(screenWidth / 10);
        canvas.drawText(temperatureText, (float) (screenWidth / 2), (float) (screenHeight / 2 - screenHeight / 3), this.infoPaint);

        this.infoPaint.setTextSize(screenWidth / 28);
        canvas.drawText("OS: Android " + Build.VERSION.RELEASE, (float) (screenWidth / 2 - screenWidth / 2.85), (float) (screenHeight / 2 - screenHeight / 2.50), this.infoPaint);

        canvas.drawText("Brand: " + Build.BRAND, (float) (screenWidth / 2 - screenWidth / 2.85), (float) (screenHeight / 2 - screenHeight / 2.68), this.infoPaint);

        canvas.drawText("Model: " + Build.MODEL, (float) (screenWidth / 2 - screenWidth / 2.85), (float) (screenHeight / 2 - screenHeight / 2.90), this.infoPaint);

        canvas.drawText("HOST: " + Build.HOST, (float) (screenWidth / 2 - screenWidth / 2.85), (float) (screenHeight / 2 - screenHeight / 3.15), this.infoPaint);

        this.infoPaint.setTextSize(screenWidth / 13);
        // cpuUsage sleeps 360 ms, so every frame waits at least that long. A return of 0.2345
        // shows as "23.5%", and NaN, when /proc/stat cannot be read, as "N/A". The decimal
        // separator follows the default locale.
        float cpu = cpuUsage();
        canvas.drawText(Float.isNaN(cpu) ? "N/A" : String.format("%.1f", cpu * 100.0f) + "%", (float) (screenWidth / 2 + screenWidth / 2.85), (float) (screenHeight / 2 - screenHeight / 2.68), this.infoPaint);

        // Each gear is drawn centred on (wi/2, hi/2) and rotated about that same point, so it
        // spins in place and the translate alone decides where it lands. The medium and small
        // gears turn opposite to the large one. Each save/restore pair keeps its transforms out of
        // later draws.
        canvas.save();
        canvas.translate((float) (screenWidth / 2), (float) (-screenWidth / 55));
        canvas.rotate(gearRotation, (float) (wi / 2), (float) (hi / 2));
        canvas.drawBitmap(gearLarge, (float) (wi / 2 - gearLargeWidth / 2), (float) (hi / 2 - gearLargeHeight / 2), this.textPaint);
        canvas.restore();

        canvas.save();
        canvas.translate((float) (screenWidth / 2.03), (float) (-screenWidth / 2.3));
        canvas.rotate(-gearRotation, (float) (wi / 2), (float) (hi / 2));
        canvas.drawBitmap(gearMedium, (float) (wi / 2 - gearMediumWidth / 2), (float) (hi / 2 - gearMediumHeight / 2), this.textPaint);
        canvas.restore();

        canvas.save();
        canvas.translate((float) (-screenWidth / 2.03), (float) (-screenWidth / 2.7));
        canvas.rotate(-gearRotation, (float) (wi / 2), (float) (hi / 2));
        canvas.drawBitmap(gearSmall, (float) (wi / 2 - gearSmallWidth / 2), (float) (hi / 2 - gearSmallHeight / 2), this.textPaint);
        canvas.restore();

        canvas.save();
        canvas.translate((float) (-screenWidth / 2.9), (float) (screenHeight / 2.8));
        // Calendar.HOUR runs from 0 to 11, so the hour hand moves 30 degrees per hour plus half a
        // degree per minute, truncated: at 3:45 it is 90 + 22 = 112 degrees.
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR);
        int minute = cal.get(Calendar.MINUTE);
        hourAngle = (hour * 30) + (minute / 2);
        canvas.rotate((float) hourAngle, (float) (wi / 2), (float) (hi / 2));
        canvas.drawBitmap(hourHand, (float) (wi / 2 - (hourHand.getWidth() / 2)), (float) (hi / 2 - (hourHand.getHeight() / 2)), this.textPaint);
        // the canvas is already rotated by the hour angle, so only the difference is applied
        minuteAngle = minute * 6;
        // At 3:45 the minute angle 270 becomes 270 - 112 = 158, which on top of the canvas's 112
        // leaves the minute hand at 270.
        minuteAngle -= hourAngle;
        canvas.rotate((float) minuteAngle, (float) (wi / 2), (float) (hi / 2));
        canvas.drawBitmap(minuteHand, (float) (wi / 2 - (minuteHand.getWidth() / 2)), (float) (hi / 2 - (minuteHand.getHeight() / 2)), this.textPaint);
        canvas.restore();

    }


    /**
     * Decodes a drawable and stretches it to exactly w by h, ignoring its aspect ratio. The first
     * pass reads only the bounds. When the source is wider than the screen, the sample size is
     * their rounded ratio (2160 over 1080 gives 2), so the full decode is smaller before scaling.
     * screenWidth must already be set by drawFrame.
     */
    private Bitmap loadScaledBitmap(int resId, int w, int h) {
        decodeOptions.inTargetDensity = 0;
        decodeOptions.inScaled = false;
        decodeOptions.inSampleSize = 1;
        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, decodeOptions);
        if (decodeOptions.outWidth > screenWidth) {
            decodeOptions.inSampleSize = Math.round((float) decodeOptions.outWidth / (float) screenWidth);
        }
        decodeOptions.inJustDecodeBounds = false;
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), resId, decodeOptions), w, h, false);
    }

    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @SuppressLint("DefaultLocale")
    private static String formatBytes(float value) {
        String type = null;
        if (value >= 1024f) {
            type = " KB";
            value /= 1024f;
            if (value >= 1024f) {
                type = " MB";
                value /= 1024f;
                if (value >= 1024f) {
                    type = " GB";
                    value /= 1024f;
                }
            }
        }
        StringBuilder stringBuilder = new StringBuilder(String.format("%.2f", value));
        if (type != null) {
            stringBuilder.append(type);
        }
        return stringBuilder.toString();
    }


    // Samples the aggregate CPU line of /proc/stat twice and returns the busy share of the elapsed ticks.
    private static float cpuUsage() {
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            // The aggregate line starts with its label and two spaces, so splitting on single
            // spaces leaves an empty token at index 1. Indexes 2 to 4 are user, nice and system, 5
            // is idle, and 6 to 8 are iowait, irq and softirq, all counted as busy.
            String[] toks = reader.readLine().split(" ");
            long idle1 = Long.parseLong(toks[5]);
            long cpu1 = (((Long.parseLong(toks[2]) + Long.parseLong(toks[3])) + Long.parseLong(toks[4])) + Long.parseLong(toks[6]))
                    + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
            try {
                Thread.sleep(360);
            } catch (Exception e) {
            }
            // Rewinding and rereading gives fresh counters, because the kernel regenerates the
            // file's contents on each read.
            reader.seek(0);
            toks = reader.readLine().split(" ");
            reader.close();
            long idle2 = Long.parseLong(toks[5]);
            long cpu2 = (((Long.parseLong(toks[2]) + Long.parseLong(toks[3])) + Long.parseLong(toks[4])) + Long.parseLong(toks[6]))
                    + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
            // The result is busy ticks over all ticks between the two samples: busy rising by 90
            // and idle by 210 gives 90 / 300 = 0.3. If no ticks passed, 0f / 0f yields NaN, which
            // drawFrame shows as N/A.
            return ((float) (cpu2 - cpu1)) / (float) ((cpu2 + idle2) - (cpu1 + idle1));

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return Float.NaN;
    }

    /** Stops the battery updates; the wallpaper engine calls it when it is destroyed. */
    public final void release() {
        // This pairs with the registration in the constructor; the platform throws if the same
        // receiver is unregistered a second time.
        context.unregisterReceiver(batteryReceiver);
    }

}
