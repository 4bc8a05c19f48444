/*
 * Four public int constants, usable as compile-time values by callers.
 */
package resources.ids;

@SuppressWarnings("unused")
public final class ColorIds {
    public static final int firstColorId  = 2131099905;
    public static final int secondColorId = 2131099906;
    public static final int thirdColorId  = 2131099907;
    public static final int fourthColorId = 2131099908;
}
