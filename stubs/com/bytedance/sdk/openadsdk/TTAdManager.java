// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTAdManager: creates the stand-in TTAdNative
// loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
