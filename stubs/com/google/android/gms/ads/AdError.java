// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdError: an error with
// a message, as reported to the SDK's failure callbacks.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    /**
     * Only a message here, while the SDK's constructor also takes a code and a domain.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
