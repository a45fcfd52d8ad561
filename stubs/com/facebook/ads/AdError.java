// Stand-in for Meta Audience Network's com.facebook.ads.AdError: the error given to onError; the
// stand-in ads only ever report "No Fill".
package com.facebook.ads;

public final class AdError {
    static final AdError NO_FILL = new AdError("No Fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
