// Stand-in for Meta Audience Network's com.facebook.ads.MediaView: an ImageView, inflatable from
// layout XML, that NativeAd.registerViewForInteraction fills with the ad's icon or image.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MediaView extends ImageView {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
