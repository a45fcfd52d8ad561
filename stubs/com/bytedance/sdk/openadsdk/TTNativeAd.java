// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTNativeAd: a native ad's texts and images.
// It is always a large-image ad (image mode 3) with no logo or video view. In
// registerViewForInteraction, a click on the creative view reports onAdCreativeClick and a click
// on the container reports onAdClicked.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;
import java.util.List;

public class TTNativeAd {
    private static final int IMAGE_MODE_LARGE = 3;

    private final String title;
    private final String description;
    private final String buttonText;
    private final TTImage icon;
    private final List<TTImage> imageList;

    TTNativeAd(String title, String description, String buttonText, String iconUrl, String imageUrl) {
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.icon = iconUrl == null ? null : new TTImage(iconUrl);
        this.imageList = imageUrl == null ? List.of() : List.of(new TTImage(imageUrl));
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public TTImage getIcon() {
        return icon;
    }

    public List<TTImage> getImageList() {
        return imageList;
    }

    public int getImageMode() {
        return IMAGE_MODE_LARGE;
    }

    /** No logo view: always null. */
    public View getAdLogoView() {
        return null;
    }

    /** Only video ads have an ad view, so always null. */
    public View getAdView() {
        return null;
    }

    /**
     * This stub never calls the listener's onAdShow, unlike Pangle, which reports it when the
     * registered ad is shown.
     */
    public void registerViewForInteraction(ViewGroup container, View creativeView,
                                           AdInteractionListener listener) {
        container.setOnClickListener(v -> listener.onAdClicked(v, this));
        creativeView.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
