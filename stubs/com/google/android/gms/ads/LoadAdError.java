// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.LoadAdError: the error
// given to onAdFailedToLoad (here always "No fill.").
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
