/*
 * Holds color resource ids as int constants and nothing else; each field is one above the one
 * before, so a field's offset from a equals its position in the list, counting a as 0.
 */
package app.ids;

/**
 * Compile-time color ids for the draw component's R class, one apart in the series order a..z,
 * A..Z, a0..z0, A0..Z0; none equals a value in the app.generated.ids classes.
 */
public final class ColorRes {
    /**
     * As static final ints set from literals these are compile-time constants: Java copies the
     * values into every class that uses them and allows them as switch case labels, so a changed
     * value reaches those classes only after they are recompiled.
     */
    public static final int a = 2131099648;
    public static final int b = 2131099649;
    public static final int c = 2131099650;
    public static final int d = 2131099651;
    public static final int e = 2131099652;
    public static final int f = 2131099653;
    public static final int g = 2131099654;
    public static final int h = 2131099655;
    public static final int i = 2131099656;
    public static final int j = 2131099657;
    public static final int k = 2131099658;
    public static final int l = 2131099659;
    public static final int m = 2131099660;
    public static final int n = 2131099661;
    public static final int o = 2131099662;
    public static final int p = 2131099663;
    public static final int q = 2131099664;
    public static final int r = 2131099665;
    public static final int s = 2131099666;
    public static final int t = 2131099667;
    public static final int u = 2131099668;
    public static final int v = 2131099669;
    public static final int w = 2131099670;
    public static final int x = 2131099671;
    public static final int y = 2131099672;
    public static final int z = 2131099673;
    /**
     * A, the 27th field, is 26 above a, right after z at 25.
     */
    public static final int A = 2131099674;
    public static final int B = 2131099675;
    public static final int C = 2131099676;
    public static final int D = 2131099677;
    public static final int E = 2131099678;
    public static final int F = 2131099679;
    public static final int G = 2131099680;
    public static final int H = 2131099681;
    public static final int I = 2131099682;
    public static final int J = 2131099683;
    public static final int K = 2131099684;
    public static final int L = 2131099685;
    public static final int M = 2131099686;
    public static final int N = 2131099687;
    public static final int O = 2131099688;
    public static final int P = 2131099689;
    public static final int Q = 2131099690;
    public static final int R = 2131099691;
    public static final int S = 2131099692;
    public static final int T = 2131099693;
    public static final int U = 2131099694;
    public static final int V = 2131099695;
    public static final int W = 2131099696;
    public static final int X = 2131099697;
    public static final int Y = 2131099698;
    public static final int Z = 2131099699;
    /**
     * 52 above a: the 26 lower-case and 26 upper-case letters come first, so a0 is the 53rd field.
     */
    public static final int a0 = 2131099700;
}
