// Stand-in for Google Mobile Ads: no ad server is reached (see README).
package com.google.android.gms.ads;

public final class AdSize {
    public static final int FULL_WIDTH = -1;

    /**
     * Width and height are dropped here; the real AdSize keeps them.
     */
    public AdSize(int width, int height) {}
}
