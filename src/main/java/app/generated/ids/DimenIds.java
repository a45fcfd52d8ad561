/*
 * Four int constants with consecutive values, 2131165638 through 2131165641, in name order a to d.
 */
package app.generated.ids;

public final class DimenIds {
    public static final int dimen_a = 2131165638;
    public static final int dimen_b = 2131165639;
    public static final int dimen_c = 2131165640;
    public static final int dimen_d = 2131165641;
}
