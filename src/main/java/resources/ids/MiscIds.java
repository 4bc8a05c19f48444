/*
 * Two public int constants, usable as compile-time values.
 */
package resources.ids;

public final class MiscIds {
    public static final int firstId  = 2131230924;
    public static final int secondId = 2131231072;
}
