// Stand-in for the Google Mobile Ads SDK interface com.google.android.gms.ads.MediaContent: a
// native ad's main image, shown by nativead.MediaView.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    Drawable getMainImage();
}
