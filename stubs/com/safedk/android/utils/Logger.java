// Stand-in for the SafeDK class com.safedk.android.utils.Logger: d() accepts a message and
// discards it.
package com.safedk.android.utils;

public final class Logger {
    private Logger() {}

    public static void d(String message) {}
}
