/*
 * Shows nothing itself: it starts the system live-wallpaper chooser with MyWallpaperService named
 * as the preselected component, then finishes at once, so leaving the chooser returns to the
 * screen that opened it.
 */
package live.wallpaper.studio.deviceinfo.live;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens Android's live wallpaper chooser with this app's wallpaper already picked.
 */
public class SetWallpaperActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, MyWallpaperService.class));
		startActivity(intent);
		finish();
	}
}
