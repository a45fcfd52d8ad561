/*
 * Two int constants with consecutive values, 2130772000 and 2130772001.
 */
package app.generated.ids;

public final class AttrIds {
    public static final int attr_a = 2130772000;
    public static final int attr_b = 2130772001;
}
