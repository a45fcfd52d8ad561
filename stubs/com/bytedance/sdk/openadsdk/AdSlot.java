// Stand-in for Pangle's com.bytedance.sdk.openadsdk.AdSlot: the ad request; the stand-in loads
// ignore the code id.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    private AdSlot() {
    }

    public static final class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
