/*
 * Holds sixteen style resource ids, a to p, as int constants one apart, so p is 15 above a; like
 * any static final int set from a literal, each is copied at compile time into the classes that
 * use it.
 */
package app.ids;

/**
 * Compile-time style ids for the draw component's R class, one apart in the series order a..z,
 * A..Z, a0..z0, A0..Z0; none equals a value in the app.generated.ids classes.
 */
public final class StyleRes {
    public static final int a = 2131820544;
    public static final int b = 2131820545;
    public static final int c = 2131820546;
    public static final int d = 2131820547;
    public static final int e = 2131820548;
    public static final int f = 2131820549;
    public static final int g = 2131820550;
    public static final int h = 2131820551;
    public static final int i = 2131820552;
    public static final int j = 2131820553;
    public static final int k = 2131820554;
    public static final int l = 2131820555;
    public static final int m = 2131820556;
    public static final int n = 2131820557;
    public static final int o = 2131820558;
    public static final int p = 2131820559;
}
