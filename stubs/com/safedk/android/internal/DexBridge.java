// Stand-in for the SafeDK class com.safedk.android.internal.DexBridge: the hook the app calls at
// the start of Application.onCreate; it does nothing.
package com.safedk.android.internal;

import android.content.Context;

public final class DexBridge {
    private DexBridge() {}

    public static void appClassOnCreateBefore(Context context) {}
}
