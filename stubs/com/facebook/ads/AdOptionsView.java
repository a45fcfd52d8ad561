// Stand-in for Meta Audience Network's com.facebook.ads.AdOptionsView: the AdChoices view placed
// in a native ad's layout; here an empty View the size of the small AdChoices icon (16 dp square).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }
}
