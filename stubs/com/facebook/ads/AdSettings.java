// Stand-in for Meta Audience Network's com.facebook.ads.AdSettings: accepts the integration error
// mode and does nothing with it.
package com.facebook.ads;

public final class AdSettings {
    public enum IntegrationErrorMode { INTEGRATION_ERROR_CALLBACK_MODE }

    private AdSettings() {
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }
}
