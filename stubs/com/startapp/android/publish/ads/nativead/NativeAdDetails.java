// Stand-in for the StartApp SDK: a native ad with a blank image (see README).
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class NativeAdDetails {
    private final Bitmap image = Bitmap.createBitmap(1200, 628, Bitmap.Config.ARGB_8888);

    public Bitmap getImageBitmap() {
        return image;
    }

    public void sendImpression(Context context) {
        // Only logs here, while StartApp reports the impression.
        Log.i("StartApp", "native impression");
    }

    public void sendClick(Context context) {
        Log.i("StartApp", "native click");
    }
}
