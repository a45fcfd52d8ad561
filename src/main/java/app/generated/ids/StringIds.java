/*
 * Named int constants with no methods or state. Each is a compile-time constant that javac copies
 * into any class reading it, so a changed value reaches that class only when it is recompiled.
 * Values follow the name sequence bare lowercase, bare uppercase, then lowercase and uppercase
 * with suffix 0, 1 and 2 in turn, while the fields are listed sorted by name. Apart from the first
 * three names, the values form one unbroken run from 2131296795 to 2131296983.
 */
package app.generated.ids;

/**
 * No two values here are equal. This class spans 2131296641 to 2131296983, which overlaps no range
 * used in AttrIds, ColorIds, DimenIds, DrawableIds or LayoutIds, so none of its values appears in
 * those classes.
 */
public final class StringIds {
    /**
     * Bare uppercase A to Z take 2131296818 to 2131296843, the values right after string_z at
     * 2131296817; string_G is 2131296818 + 6 = 2131296824.
     */
    public static final int string_A = 2131296818;
    /**
     * A letter's bare, 0, 1 and 2 uppercase forms sit 52 apart, because a full lowercase series
     * and a full uppercase series lie between them: A 2131296818, A0 2131296870, A1 2131296922, A2
     * 2131296974.
     */
    public static final int string_A0 = 2131296870;
    /**
     * The uppercase 1 series runs from 2131296922, just past z1, to Z1 at 2131296947.
     */
    public static final int string_A1 = 2131296922;
    /**
     * The uppercase 2 series starts at z2 + 1 = 2131296974 and reaches only J2 at 2131296983, the
     * largest value in the class; string_G2 is 2131296974 + 6 = 2131296980.
     */
    public static final int string_A2 = 2131296974;
    public static final int string_B = 2131296819;
    public static final int string_B0 = 2131296871;
    public static final int string_B1 = 2131296923;
    public static final int string_B2 = 2131296975;
    public static final int string_C = 2131296820;
    public static final int string_C0 = 2131296872;
    public static final int string_C1 = 2131296924;
    public static final int string_C2 = 2131296976;
    public static final int string_D = 2131296821;
    public static final int string_D0 = 2131296873;
    public static final int string_D1 = 2131296925;
    public static final int string_D2 = 2131296977;
    public static final int string_E = 2131296822;
    public static final int string_E0 = 2131296874;
    public static final int string_E1 = 2131296926;
    public static final int string_E2 = 2131296978;
    public static final int string_F = 2131296823;
    public static final int string_F0 = 2131296875;
    public static final int string_F1 = 2131296927;
    public static final int string_F2 = 2131296979;
    public static final int string_G = 2131296824;
    public static final int string_G0 = 2131296876;
    public static final int string_G1 = 2131296928;
    public static final int string_G2 = 2131296980;
    public static final int string_H = 2131296825;
    public static final int string_H0 = 2131296877;
    public static final int string_H1 = 2131296929;
    public static final int string_H2 = 2131296981;
    public static final int string_I = 2131296826;
    public static final int string_I0 = 2131296878;
    public static final int string_I1 = 2131296930;
    public static final int string_I2 = 2131296982;
    public static final int string_J = 2131296827;
    public static final int string_J0 = 2131296879;
    public static final int string_J1 = 2131296931;
    public static final int string_J2 = 2131296983;
    /**
     * From K onward, uppercase names stop at suffix 1; K1 is A1 + 10 = 2131296932.
     */
    public static final int string_K = 2131296828;
    public static final int string_K0 = 2131296880;
    public static final int string_K1 = 2131296932;
    public static final int string_L = 2131296829;
    public static final int string_L0 = 2131296881;
    public static final int string_L1 = 2131296933;
    public static final int string_M = 2131296830;
    public static final int string_M0 = 2131296882;
    public static final int string_M1 = 2131296934;
    public static final int string_N = 2131296831;
    public static final int string_N0 = 2131296883;
    public static final int string_N1 = 2131296935;
    public static final int string_O = 2131296832;
    public static final int string_O0 = 2131296884;
    public static final int string_O1 = 2131296936;
    public static final int string_P = 2131296833;
    public static final int string_P0 = 2131296885;
    public static final int string_P1 = 2131296937;
    public static final int string_Q = 2131296834;
    public static final int string_Q0 = 2131296886;
    public static final int string_Q1 = 2131296938;
    public static final int string_R = 2131296835;
    public static final int string_R0 = 2131296887;
    public static final int string_R1 = 2131296939;
    public static final int string_S = 2131296836;
    public static final int string_S0 = 2131296888;
    public static final int string_S1 = 2131296940;
    public static final int string_T = 2131296837;
    public static final int string_T0 = 2131296889;
    public static final int string_T1 = 2131296941;
    public static final int string_U = 2131296838;
    public static final int string_U0 = 2131296890;
    public static final int string_U1 = 2131296942;
    public static final int string_V = 2131296839;
    public static final int string_V0 = 2131296891;
    public static final int string_V1 = 2131296943;
    public static final int string_W = 2131296840;
    public static final int string_W0 = 2131296892;
    public static final int string_W1 = 2131296944;
    public static final int string_X = 2131296841;
    public static final int string_X0 = 2131296893;
    public static final int string_X1 = 2131296945;
    public static final int string_Y = 2131296842;
    public static final int string_Y0 = 2131296894;
    public static final int string_Y1 = 2131296946;
    public static final int string_Z = 2131296843;
    public static final int string_Z0 = 2131296895;
    public static final int string_Z1 = 2131296947;
    /**
     * Only a, b and c lie outside the main run, with uneven gaps: a is 2131296641, b 2131296661
     * and c 2131296662, all well below d.
     */
    public static final int string_a = 2131296641;
    /**
     * The lowercase 0 series fills 2131296844 to 2131296869, starting at string_Z + 1; string_v0
     * is 2131296844 + 21 = 2131296865.
     */
    public static final int string_a0 = 2131296844;
    /**
     * The lowercase 1 series covers 2131296896 to 2131296921, starting right after Z0; string_m1
     * is 2131296896 + 12 = 2131296908.
     */
    public static final int string_a1 = 2131296896;
    /**
     * The lowercase 2 series follows Z1 at 2131296947, covering 2131296948 to 2131296973 for a2 to
     * z2; string_q2 is 2131296948 + 16 = 2131296964.
     */
    public static final int string_a2 = 2131296948;
    public static final int string_b = 2131296661;
    public static final int string_b0 = 2131296845;
    public static final int string_b1 = 2131296897;
    public static final int string_b2 = 2131296949;
    public static final int string_c = 2131296662;
    public static final int string_c0 = 2131296846;
    public static final int string_c1 = 2131296898;
    public static final int string_c2 = 2131296950;
    /**
     * The unbroken run begins here with bare d at 2131296795, then e to z one apart up to
     * 2131296817, so string_k is 2131296795 + 7 = 2131296802.
     */
    public static final int string_d = 2131296795;
    public static final int string_d0 = 2131296847;
    public static final int string_d1 = 2131296899;
    public static final int string_d2 = 2131296951;
    public static final int string_e = 2131296796;
    public static final int string_e0 = 2131296848;
    public static final int string_e1 = 2131296900;
    public static final int string_e2 = 2131296952;
    public static final int string_f = 2131296797;
    public static final int string_f0 = 2131296849;
    public static final int string_f1 = 2131296901;
    public static final int string_f2 = 2131296953;
    public static final int string_g = 2131296798;
    public static final int string_g0 = 2131296850;
    public static final int string_g1 = 2131296902;
    public static final int string_g2 = 2131296954;
    public static final int string_h = 2131296799;
    public static final int string_h0 = 2131296851;
    public static final int string_h1 = 2131296903;
    public static final int string_h2 = 2131296955;
    public static final int string_i = 2131296800;
    public static final int string_i0 = 2131296852;
    public static final int string_i1 = 2131296904;
    public static final int string_i2 = 2131296956;
    public static final int string_j = 2131296801;
    public static final int string_j0 = 2131296853;
    public static final int string_j1 = 2131296905;
    public static final int string_j2 = 2131296957;
    public static final int string_k = 2131296802;
    public static final int string_k0 = 2131296854;
    public static final int string_k1 = 2131296906;
    public static final int string_k2 = 2131296958;
    public static final int string_l = 2131296803;
    public static final int string_l0 = 2131296855;
    public static final int string_l1 = 2131296907;
    public static final int string_l2 = 2131296959;
    public static final int string_m = 2131296804;
    public static final int string_m0 = 2131296856;
    public static final int string_m1 = 2131296908;
    public static final int string_m2 = 2131296960;
    public static final int string_n = 2131296805;
    public static final int string_n0 = 2131296857;
    public static final int string_n1 = 2131296909;
    public static final int string_n2 = 2131296961;
    public static final int string_o = 2131296806;
    public static final int string_o0 = 2131296858;
    public static final int string_o1 = 2131296910;
    public static final int string_o2 = 2131296962;
    public static final int string_p = 2131296807;
    public static final int string_p0 = 2131296859;
    public static final int string_p1 = 2131296911;
    public static final int string_p2 = 2131296963;
    public static final int string_q = 2131296808;
    public static final int string_q0 = 2131296860;
    public static final int string_q1 = 2131296912;
    public static final int string_q2 = 2131296964;
    public static final int string_r = 2131296809;
    public static final int string_r0 = 2131296861;
    public static final int string_r1 = 2131296913;
    public static final int string_r2 = 2131296965;
    public static final int string_s = 2131296810;
    public static final int string_s0 = 2131296862;
    public static final int string_s1 = 2131296914;
    public static final int string_s2 = 2131296966;
    public static final int string_t = 2131296811;
    public static final int string_t0 = 2131296863;
    public static final int string_t1 = 2131296915;
    public static final int string_t2 = 2131296967;
    public static final int string_u = 2131296812;
    public static final int string_u0 = 2131296864;
    public static final int string_u1 = 2131296916;
    public static final int string_u2 = 2131296968;
    public static final int string_v = 2131296813;
    public static final int string_v0 = 2131296865;
    public static final int string_v1 = 2131296917;
    public static final int string_v2 = 2131296969;
    public static final int string_w = 2131296814;
    public static final int string_w0 = 2131296866;
    public static final int string_w1 = 2131296918;
    public static final int string_w2 = 2131296970;
    public static final int string_x = 2131296815;
    public static final int string_x0 = 2131296867;
    public static final int string_x1 = 2131296919;
    public static final int string_x2 = 2131296971;
    public static final int string_y = 2131296816;
    public static final int string_y0 = 2131296868;
    public static final int string_y1 = 2131296920;
    public static final int string_y2 = 2131296972;
    public static final int string_z = 2131296817;
    public static final int string_z0 = 2131296869;
    public static final int string_z1 = 2131296921;
    public static final int string_z2 = 2131296973;
}
