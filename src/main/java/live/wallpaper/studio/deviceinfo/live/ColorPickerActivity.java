/*
 * Builds its screen in code: a vertical LinearLayout holding one Button per colour string,
 * labelled with the string and painted with its parsed colour. Each listener keeps its own colour,
 * so a tap writes exactly that value through WallpaperPrefs before finishing.
 */
package live.wallpaper.studio.deviceinfo.live;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * One button for each colour in R.array.colors. A tap stores that colour for the wallpaper and
 * closes the screen.
 */
public class ColorPickerActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (String name : getResources().getStringArray(R.array.colors)) 
		{
			// Color.parseColor throws IllegalArgumentException on a string it cannot read, so
			// every array entry must be a colour name or a #RRGGBB form.
			final int color = Color.parseColor(name);
			Button colorButton = new Button(this);
			colorButton.setText(name);
			colorButton.setTextColor(Color.BLACK);
			colorButton.setBackgroundColor(color);
			colorButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View arg0) 
				{
					WallpaperPrefs.setColor(ColorPickerActivity.this, color);
					finish();
				}
			});
			layout.addView(colorButton);
		}
		setContentView(layout);
	}
}
