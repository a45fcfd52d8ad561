/*
 * Named int constants with no methods or state; each is a compile-time constant that javac inlines
 * into the classes that read it, so those classes keep the old value until they are recompiled.
 * The values form one unbroken run from 2131230957 to 2131231075. They are assigned along the name
 * sequence bare lowercase, bare uppercase, lowercase with 0, uppercase with 0, then lowercase with
 * 1. Because the listing is sorted by name, the bare, 0 and 1 forms of one letter sit together and
 * differ by 52 each.
 */
package app.generated.ids;

/**
 * Every value is distinct and lies inside the run, so subtracting 2131230957 gives a position from
 * 0 to 118 in the name sequence; drawable_a0, for example, is at 2131231009 - 2131230957 = 52.
 */
public final class DrawableIds {
    /**
     * Bare uppercase A to Z take 2131230983 to 2131231008, right after drawable_z at 2131230982;
     * drawable_R is 2131230983 + 17 = 2131231000.
     */
    public static final int drawable_A = 2131230983;
    /**
     * The uppercase 0 series follows the lowercase 0 series. A0 is z0 + 1 = 2131231035, and Z0
     * ends at 2131231060.
     */
    public static final int drawable_A0 = 2131231035;
    public static final int drawable_B = 2131230984;
    public static final int drawable_B0 = 2131231036;
    public static final int drawable_C = 2131230985;
    public static final int drawable_C0 = 2131231037;
    public static final int drawable_D = 2131230986;
    public static final int drawable_D0 = 2131231038;
    public static final int drawable_E = 2131230987;
    public static final int drawable_E0 = 2131231039;
    public static final int drawable_F = 2131230988;
    public static final int drawable_F0 = 2131231040;
    public static final int drawable_G = 2131230989;
    public static final int drawable_G0 = 2131231041;
    public static final int drawable_H = 2131230990;
    public static final int drawable_H0 = 2131231042;
    public static final int drawable_I = 2131230991;
    public static final int drawable_I0 = 2131231043;
    public static final int drawable_J = 2131230992;
    public static final int drawable_J0 = 2131231044;
    public static final int drawable_K = 2131230993;
    public static final int drawable_K0 = 2131231045;
    public static final int drawable_L = 2131230994;
    public static final int drawable_L0 = 2131231046;
    public static final int drawable_M = 2131230995;
    public static final int drawable_M0 = 2131231047;
    public static final int drawable_N = 2131230996;
    public static final int drawable_N0 = 2131231048;
    public static final int drawable_O = 2131230997;
    public static final int drawable_O0 = 2131231049;
    public static final int drawable_P = 2131230998;
    public static final int drawable_P0 = 2131231050;
    public static final int drawable_Q = 2131230999;
    public static final int drawable_Q0 = 2131231051;
    public static final int drawable_R = 2131231000;
    public static final int drawable_R0 = 2131231052;
    public static final int drawable_S = 2131231001;
    public static final int drawable_S0 = 2131231053;
    public static final int drawable_T = 2131231002;
    public static final int drawable_T0 = 2131231054;
    public static final int drawable_U = 2131231003;
    public static final int drawable_U0 = 2131231055;
    public static final int drawable_V = 2131231004;
    public static final int drawable_V0 = 2131231056;
    public static final int drawable_W = 2131231005;
    public static final int drawable_W0 = 2131231057;
    public static final int drawable_X = 2131231006;
    public static final int drawable_X0 = 2131231058;
    public static final int drawable_Y = 2131231007;
    public static final int drawable_Y0 = 2131231059;
    public static final int drawable_Z = 2131231008;
    public static final int drawable_Z0 = 2131231060;
    /**
     * This is the lowest value in the class, 2131230957. Bare lowercase a to z rise by one to
     * 2131230982, so drawable_h is 2131230957 + 7 = 2131230964.
     */
    public static final int drawable_a = 2131230957;
    /**
     * The lowercase 0 series begins at Z + 1 = 2131231009 and ends with z0 at 2131231034.
     */
    public static final int drawable_a0 = 2131231009;
    /**
     * Only a to o have a 1 suffix. It runs from 2131231061 (Z0 + 1) to o1 at 2131231075, the
     * highest value here; drawable_k1 is 2131231061 + 10 = 2131231071.
     */
    public static final int drawable_a1 = 2131231061;
    public static final int drawable_b = 2131230958;
    public static final int drawable_b0 = 2131231010;
    public static final int drawable_b1 = 2131231062;
    public static final int drawable_c = 2131230959;
    public static final int drawable_c0 = 2131231011;
    public static final int drawable_c1 = 2131231063;
    public static final int drawable_d = 2131230960;
    public static final int drawable_d0 = 2131231012;
    public static final int drawable_d1 = 2131231064;
    public static final int drawable_e = 2131230961;
    public static final int drawable_e0 = 2131231013;
    public static final int drawable_e1 = 2131231065;
    public static final int drawable_f = 2131230962;
    public static final int drawable_f0 = 2131231014;
    public static final int drawable_f1 = 2131231066;
    public static final int drawable_g = 2131230963;
    public static final int drawable_g0 = 2131231015;
    public static final int drawable_g1 = 2131231067;
    public static final int drawable_h = 2131230964;
    public static final int drawable_h0 = 2131231016;
    public static final int drawable_h1 = 2131231068;
    public static final int drawable_i = 2131230965;
    public static final int drawable_i0 = 2131231017;
    public static final int drawable_i1 = 2131231069;
    public static final int drawable_j = 2131230966;
    public static final int drawable_j0 = 2131231018;
    public static final int drawable_j1 = 2131231070;
    public static final int drawable_k = 2131230967;
    public static final int drawable_k0 = 2131231019;
    public static final int drawable_k1 = 2131231071;
    public static final int drawable_l = 2131230968;
    public static final int drawable_l0 = 2131231020;
    public static final int drawable_l1 = 2131231072;
    public static final int drawable_m = 2131230969;
    public static final int drawable_m0 = 2131231021;
    public static final int drawable_m1 = 2131231073;
    public static final int drawable_n = 2131230970;
    public static final int drawable_n0 = 2131231022;
    public static final int drawable_n1 = 2131231074;
    public static final int drawable_o = 2131230971;
    public static final int drawable_o0 = 2131231023;
    public static final int drawable_o1 = 2131231075;
    /**
     * From p onward, letters have only the bare and 0-suffixed forms.
     */
    public static final int drawable_p = 2131230972;
    public static final int drawable_p0 = 2131231024;
    public static final int drawable_q = 2131230973;
    public static final int drawable_q0 = 2131231025;
    public static final int drawable_r = 2131230974;
    public static final int drawable_r0 = 2131231026;
    public static final int drawable_s = 2131230975;
    public static final int drawable_s0 = 2131231027;
    public static final int drawable_t = 2131230976;
    public static final int drawable_t0 = 2131231028;
    public static final int drawable_u = 2131230977;
    public static final int drawable_u0 = 2131231029;
    public static final int drawable_v = 2131230978;
    public static final int drawable_v0 = 2131231030;
    public static final int drawable_w = 2131230979;
    public static final int drawable_w0 = 2131231031;
    public static final int drawable_x = 2131230980;
    public static final int drawable_x0 = 2131231032;
    public static final int drawable_y = 2131230981;
    public static final int drawable_y0 = 2131231033;
    public static final int drawable_z = 2131230982;
    public static final int drawable_z0 = 2131231034;
}
