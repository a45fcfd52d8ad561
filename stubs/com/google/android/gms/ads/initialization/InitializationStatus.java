// Stand-in for the Google Mobile Ads SDK interface
// com.google.android.gms.ads.initialization.InitializationStatus: the (empty) result handed to
// OnInitializationCompleteListener.
package com.google.android.gms.ads.initialization;

/**
 * This stub has no getAdapterStatusMap, which the SDK's interface declares.
 */
public interface InitializationStatus {
}
