/*
 * Holds layout resource ids as int constants and nothing else, in steps of one from t, the lowest,
 * to E0, the highest.
 */
package app.ids;

/**
 * Compile-time layout ids for the draw component's R class, one apart in the series order a..z,
 * A..Z, a0..z0, A0..Z0; none equals a value in the app.generated.ids classes.
 */
public final class LayoutRes {
    /**
     * A static final int set from a literal is a compile-time constant, so Java copies its value
     * into each class that uses it; a changed value reaches those classes only when they are
     * recompiled.
     */
    public static final int t = 2131427328;
    public static final int u = 2131427329;
    public static final int v = 2131427330;
    public static final int w = 2131427331;
    public static final int x = 2131427332;
    public static final int y = 2131427333;
    public static final int z = 2131427334;
    /**
     * A is 7 above t, after the seven lower-case fields t to z.
     */
    public static final int A = 2131427335;
    public static final int B = 2131427336;
    public static final int C = 2131427337;
    public static final int D = 2131427338;
    public static final int E = 2131427339;
    public static final int F = 2131427340;
    public static final int G = 2131427341;
    public static final int H = 2131427342;
    public static final int I = 2131427343;
    public static final int J = 2131427344;
    public static final int K = 2131427345;
    public static final int L = 2131427346;
    public static final int M = 2131427347;
    public static final int N = 2131427348;
    public static final int O = 2131427349;
    public static final int P = 2131427350;
    public static final int Q = 2131427351;
    public static final int R = 2131427352;
    public static final int S = 2131427353;
    public static final int T = 2131427354;
    public static final int U = 2131427355;
    public static final int V = 2131427356;
    public static final int W = 2131427357;
    public static final int X = 2131427358;
    public static final int Y = 2131427359;
    public static final int Z = 2131427360;
    public static final int a0 = 2131427361;
    public static final int b0 = 2131427362;
    /**
     * l0 is one above b0; the values follow the order of the fields, not of their names.
     */
    public static final int l0 = 2131427363;
    public static final int m0 = 2131427364;
    public static final int n0 = 2131427365;
    public static final int o0 = 2131427366;
    public static final int p0 = 2131427367;
    public static final int q0 = 2131427368;
    public static final int r0 = 2131427369;
    public static final int s0 = 2131427370;
    public static final int u0 = 2131427371;
    public static final int v0 = 2131427372;
    public static final int z0 = 2131427373;
    public static final int A0 = 2131427374;
    public static final int B0 = 2131427375;
    public static final int C0 = 2131427376;
    public static final int D0 = 2131427377;
    /**
     * E0, the 51st field, is 50 above t.
     */
    public static final int E0 = 2131427378;
}
