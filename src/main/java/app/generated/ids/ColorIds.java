/*
 * Named int constants with no methods or state. Each field is a compile-time constant, so javac
 * copies its value into every class that reads it, and a changed value reaches those classes only
 * when they are recompiled. Values rise along the name sequence bare lowercase, bare uppercase,
 * lowercase with 0, uppercase with 0, then lowercase with 1. The fields are listed sorted by name,
 * so lines next to each other are usually far apart in value.
 */
package app.generated.ids;

/**
 * Every field is a constant variable, so any of them can be a switch case label, and because no
 * two values here are equal a switch over them has no duplicate labels.
 */
public final class ColorIds {
    /**
     * Bare uppercase A to Z run one apart from 2131755316 to 2131755341, directly after color_z at
     * 2131755315; color_M is 2131755316 + 12 = 2131755328.
     */
    public static final int color_A = 2131755316;
    /**
     * The uppercase 0 series starts at 2131755368, one past color_z0, and steps by one only as far
     * as L0 at 2131755379.
     */
    public static final int color_A0 = 2131755368;
    public static final int color_B = 2131755317;
    public static final int color_B0 = 2131755369;
    public static final int color_C = 2131755318;
    public static final int color_C0 = 2131755370;
    public static final int color_D = 2131755319;
    public static final int color_D0 = 2131755371;
    public static final int color_E = 2131755320;
    public static final int color_E0 = 2131755372;
    public static final int color_F = 2131755321;
    public static final int color_F0 = 2131755373;
    public static final int color_G = 2131755322;
    public static final int color_G0 = 2131755374;
    public static final int color_H = 2131755323;
    public static final int color_H0 = 2131755375;
    public static final int color_I = 2131755324;
    public static final int color_I0 = 2131755376;
    public static final int color_J = 2131755325;
    public static final int color_J0 = 2131755377;
    public static final int color_K = 2131755326;
    public static final int color_K0 = 2131755378;
    public static final int color_L = 2131755327;
    public static final int color_L0 = 2131755379;
    public static final int color_M = 2131755328;
    /**
     * M0 restarts at 2131755383, so 2131755380 to 2131755382 are not used in this class and M0 is
     * not L0 + 1; the values then rise by one to Z0 at 2131755396.
     */
    public static final int color_M0 = 2131755383;
    public static final int color_N = 2131755329;
    public static final int color_N0 = 2131755384;
    public static final int color_O = 2131755330;
    public static final int color_O0 = 2131755385;
    public static final int color_P = 2131755331;
    public static final int color_P0 = 2131755386;
    public static final int color_Q = 2131755332;
    public static final int color_Q0 = 2131755387;
    public static final int color_R = 2131755333;
    public static final int color_R0 = 2131755388;
    public static final int color_S = 2131755334;
    public static final int color_S0 = 2131755389;
    public static final int color_T = 2131755335;
    public static final int color_T0 = 2131755390;
    public static final int color_U = 2131755336;
    public static final int color_U0 = 2131755391;
    public static final int color_V = 2131755337;
    public static final int color_V0 = 2131755392;
    public static final int color_W = 2131755338;
    public static final int color_W0 = 2131755393;
    public static final int color_X = 2131755339;
    public static final int color_X0 = 2131755394;
    public static final int color_Y = 2131755340;
    public static final int color_Y0 = 2131755395;
    public static final int color_Z = 2131755341;
    public static final int color_Z0 = 2131755396;
    /**
     * Bare a to d have no fixed step: a is 2131755052, b 2131755059, c 2131755201 and d
     * 2131755282. Bare lowercase values climb by one only from e at 2131755294 to z at 2131755315.
     */
    public static final int color_a = 2131755052;
    /**
     * The lowercase 0 series runs from 2131755342, right after color_Z, to z0 at 2131755367;
     * color_k0 is 2131755342 + 10 = 2131755352.
     */
    public static final int color_a0 = 2131755342;
    /**
     * Only a to u have a 1 suffix. The series a1 to t1 continues the run begun at M0, from
     * 2131755397 (Z0 + 1) to 2131755416.
     */
    public static final int color_a1 = 2131755397;
    public static final int color_b = 2131755059;
    public static final int color_b0 = 2131755343;
    public static final int color_b1 = 2131755398;
    public static final int color_c = 2131755201;
    public static final int color_c0 = 2131755344;
    public static final int color_c1 = 2131755399;
    public static final int color_d = 2131755282;
    public static final int color_d0 = 2131755345;
    public static final int color_d1 = 2131755400;
    public static final int color_e = 2131755294;
    public static final int color_e0 = 2131755346;
    public static final int color_e1 = 2131755401;
    public static final int color_f = 2131755295;
    public static final int color_f0 = 2131755347;
    public static final int color_f1 = 2131755402;
    public static final int color_g = 2131755296;
    public static final int color_g0 = 2131755348;
    public static final int color_g1 = 2131755403;
    public static final int color_h = 2131755297;
    public static final int color_h0 = 2131755349;
    public static final int color_h1 = 2131755404;
    public static final int color_i = 2131755298;
    public static final int color_i0 = 2131755350;
    public static final int color_i1 = 2131755405;
    public static final int color_j = 2131755299;
    public static final int color_j0 = 2131755351;
    public static final int color_j1 = 2131755406;
    public static final int color_k = 2131755300;
    public static final int color_k0 = 2131755352;
    public static final int color_k1 = 2131755407;
    public static final int color_l = 2131755301;
    public static final int color_l0 = 2131755353;
    public static final int color_l1 = 2131755408;
    public static final int color_m = 2131755302;
    public static final int color_m0 = 2131755354;
    public static final int color_m1 = 2131755409;
    public static final int color_n = 2131755303;
    public static final int color_n0 = 2131755355;
    public static final int color_n1 = 2131755410;
    public static final int color_o = 2131755304;
    public static final int color_o0 = 2131755356;
    public static final int color_o1 = 2131755411;
    public static final int color_p = 2131755305;
    public static final int color_p0 = 2131755357;
    public static final int color_p1 = 2131755412;
    public static final int color_q = 2131755306;
    public static final int color_q0 = 2131755358;
    public static final int color_q1 = 2131755413;
    public static final int color_r = 2131755307;
    public static final int color_r0 = 2131755359;
    public static final int color_r1 = 2131755414;
    public static final int color_s = 2131755308;
    public static final int color_s0 = 2131755360;
    public static final int color_s1 = 2131755415;
    public static final int color_t = 2131755309;
    public static final int color_t0 = 2131755361;
    public static final int color_t1 = 2131755416;
    public static final int color_u = 2131755310;
    public static final int color_u0 = 2131755362;
    /**
     * u1 breaks that run at 2131755428, twelve above t1, and is the largest value in the class.
     */
    public static final int color_u1 = 2131755428;
    /**
     * From v onward, lowercase letters have only the bare and 0-suffixed forms.
     */
    public static final int color_v = 2131755311;
    public static final int color_v0 = 2131755363;
    public static final int color_w = 2131755312;
    public static final int color_w0 = 2131755364;
    public static final int color_x = 2131755313;
    public static final int color_x0 = 2131755365;
    public static final int color_y = 2131755314;
    public static final int color_y0 = 2131755366;
    public static final int color_z = 2131755315;
    public static final int color_z0 = 2131755367;
}
