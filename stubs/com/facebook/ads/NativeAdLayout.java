// Stand-in for Meta Audience Network's com.facebook.ads.NativeAdLayout: a plain FrameLayout used as
// the root of a native ad's layout XML.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
