/*
 * Four public int constants; their values are not consecutive and are kept as stated.
 */
package resources.ids;

public final class DrawableIds {
    public static final int firstDrawableId  = 2130837509;
    public static final int secondDrawableId = 2130837510;
    public static final int thirdDrawableId  = 2130837516;
    public static final int fourthDrawableId = 2130837517;
}
