// Stand-in for Meta Audience Network's com.facebook.ads.AdOptionsView: the AdChoices view placed
// in a native ad's layout; here an empty View.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
