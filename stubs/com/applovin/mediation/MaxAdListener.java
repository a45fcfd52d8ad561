// Stand-in for the AppLovin MAX interface com.applovin.mediation.MaxAdListener: told of a
// full-screen ad's load, load failure, display, display failure, click and hiding.
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, MaxError error);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);
}
