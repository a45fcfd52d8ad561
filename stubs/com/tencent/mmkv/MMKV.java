// Stands in for MMKV (com.tencent.mmkv), the key-value store, whose served AAR holds only Android
// native libraries that cannot load on a plain JVM. It keeps the same calls but hands storage to
// Android's SharedPreferences: ints, booleans and strings as they are, and Parcelables marshalled
// through android.os.Parcel into bytes stored as Base64 and read back through the class's CREATOR.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

/**
 * This stub does not implement SharedPreferences and SharedPreferences.Editor as MMKV does; of
 * that interface only getBoolean is offered.
 */
public class MMKV {
    private static final String PREFS_NAME = "mmkv.default";
    private static MMKV defaultInstance;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Opens the default store on the application's SharedPreferences; each call reopens it. */
    public static void initialize(Context context) {
        // This returns nothing, while MMKV's initialize returns its root directory path.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (MMKV.class) {
            defaultInstance = new MMKV(app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
        }
    }

    /** The default store, or null before initialize(Context). */
    public static MMKV defaultMMKV() {
        // This returns null before initialize, where MMKV throws an IllegalStateException.
        synchronized (MMKV.class) {
            return defaultInstance;
        }
    }

    public boolean encode(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        return true;
    }

    public boolean encode(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return true;
    }

    /** A null value removes the key. */
    public boolean encode(String key, String value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, value).apply();
        }
        return true;
    }

    /** A null value removes the key. */
    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
            return true;
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            String data = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
            prefs.edit().putString(key, data).apply();
        } finally {
            parcel.recycle();
        }
        return true;
    }

    /** 0 when the key is missing or holds another type. */
    public int decodeInt(String key) {
        try {
            return prefs.getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /** null when the key is missing or holds another type. */
    public String decodeString(String key) {
        try {
            return prefs.getString(key, null);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * null when the key is missing, is not Base64, or the class has no usable CREATOR; errors the
     * CREATOR itself raises while reading are passed on.
     */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        String data = decodeString(key);
        if (data == null || tClass == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator =
                    (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator == null ? null : creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException | IllegalArgumentException | ClassCastException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        return decodeBool(key, defValue);
    }
}
