/*
 * Holds the numbers that describe a count badge: its size class, count, width, height and padding,
 * all set once through the constructor.
 */
package ui.drawable;

import android.graphics.Color;

public class Badge {

    private Size size;
    private int width;
    private int height;
    /**
     * radius and strokeWidth have no setter, so they always read -1, and backgroundColor always
     * reads red.
     */
    private int radius = -1;
    private int count;
    private int strokeWidth = -1;
    private int backgroundColor = Color.RED;
    private int padding;

    public Badge(Size size, int count, int width, int height, int padding) {
        this.size = size;
        this.count = count;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRadius() {
        return radius;
    }

    public int getCount() {
        return count;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getPadding() {
        return padding;
    }

    /**
     * Each size carries a value, 1 or 2, that no member here exposes.
     */
    public enum Size {
        DEFAULT(1),
        LARGE(2);

        private int value;

        Size(int value) {
            this.value = value;
        }
    }

}
