// Stand-in for Google Mobile Ads: no ad server is reached (see README).
package com.google.android.gms.ads;

public final class AdSize {
    public AdSize(int width, int height) {}
}
