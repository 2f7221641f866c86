/*
 * Hands Android one WallpaperEngine per request, and each engine keeps its own renderer, Handler
 * and surface state. Surface and visibility callbacks store the holder, the size and the visible
 * flag, then call draw(). draw() paints one frame and reposts itself on the main thread. So a
 * single loop runs from the first visible surface until the engine is hidden or its surface is
 * gone.
 */
package live.wallpaper.studio.deviceinfo.live;

import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The live wallpaper. Its engine draws a DeviceInfoRenderer frame on the surface Android hands it,
 * over and over while the wallpaper is visible.
 */
public class MyWallpaperService extends WallpaperService 
{
	@Override
	public Engine onCreateEngine() 
	{
		return new WallpaperEngine();
	}

	class WallpaperEngine extends Engine 
	{
		private final Handler handler = new Handler();
		private final DeviceInfoRenderer renderer = new DeviceInfoRenderer(MyWallpaperService.this);
		private final Runnable drawRunner = new Runnable() 
		{
			@Override
			public void run() 
			{
				draw();
			}
		};
		private SurfaceHolder surfaceHolder;
		private int width, height;
		private boolean visible;

		@Override
		public void onDestroy() 
		{
			super.onDestroy();
			renderer.release();
		}

		@Override
		public void onVisibilityChanged(boolean visible) 
		{
			this.visible = visible;
			draw();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) 
		{
			super.onSurfaceChanged(holder, format, width, height);
			surfaceHolder = holder;
			this.width = width;
			this.height = height;
			draw();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) 
		{
			super.onSurfaceDestroyed(holder);
			surfaceHolder = null;
			handler.removeCallbacks(drawRunner);
		}

		// Draws one frame, then posts the next while visible. A frame already takes at least
		// 360 ms, as DeviceInfoRenderer samples the CPU, so the delay is short.
		private void draw() 
		{
			// Dropping the queued frame first keeps only one loop alive even when several
			// callbacks call draw() in a row.
			handler.removeCallbacks(drawRunner);
			if (!visible || surfaceHolder == null) return;
			// lockCanvas can give null when the surface is not ready; that frame is skipped, but
			// the next one is still posted.
			Canvas canvas = surfaceHolder.lockCanvas();
			if (canvas != null) 
			{
				// Height is passed before width, the order drawFrame takes here and in the tests.
				renderer.drawFrame(canvas, height, width);
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
			handler.postDelayed(drawRunner, 40);
		}
	}
}
