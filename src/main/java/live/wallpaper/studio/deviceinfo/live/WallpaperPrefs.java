/*
 * Static getters and setters over one private SharedPreferences file named after the package, read
 * by the renderer on every frame. When a key is absent, the defaults are false for sound, 1 for
 * mode and clock mode, and white for the colour.
 */
package live.wallpaper.studio.deviceinfo.live;

import android.content.Context;
import android.graphics.Color;

public final class WallpaperPrefs {
    private static String soundPrefKey = "sound_pref";
    private static String modeKey = "a";
    private static String clockKey = "tt";
    private static String colorKey = "color";

    public static boolean isSoundEnabled(Context c) {
        return c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).getBoolean(soundPrefKey, false);
    }

    public static int getSelectedMode(Context c) {
        return c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).getInt(modeKey, 1);
    }

    /**
     * Setters write with commit, which blocks until the value is stored, so a frame drawn
     * afterwards reads the new value.
     */
    public static void setClockMode(Context c, int mode) {
        c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).edit().putInt(clockKey, mode).commit();
    }

    public static int getClockMode(Context c) {
        return c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).getInt(clockKey, 1);
    }

    public static void setColor(Context c, int color) {
        c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).edit().putInt(colorKey, color).commit();
    }

    public static int getColor(Context c) {
        return c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).getInt(colorKey, Color.WHITE);
    }
}
