// Stand-in for Meta Audience Network's com.facebook.ads.Ad: the common type of the stand-in ads
// (InterstitialAd, NativeAd) handed to listener callbacks.
package com.facebook.ads;

public interface Ad {
}
