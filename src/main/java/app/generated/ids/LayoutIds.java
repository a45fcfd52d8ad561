/*
 * One int constant, 2131361821, for other code to refer to by name.
 */
package app.generated.ids;

public final class LayoutIds {
    public static final int layout_a = 2131361821;
}
