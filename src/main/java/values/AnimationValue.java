/*
 * A mutable holder for one animation frame's values: the animation code writes the fields its type
 * uses through the setters, and the drawing code reads them back. Every field is a plain int
 * starting at 0, and nothing ties the fields together. A field the current type does not write
 * keeps whatever was last set, including values left from another animation type.
 */
package values;

/**
 * The frame of a selection animation that the indicator draws. Each animation type reads its own
 * fields: colors (COLOR, SCALE, SCALE_DOWN, FILL), radii (SCALE, SCALE_DOWN, FILL, DROP), strokes
 * (FILL), coordinates along the axis (SLIDE, SWAP), the bar ends (WORM, THIN_WORM), the bar
 * thickness (THIN_WORM) and the drop's centre (width, height: DROP). The "reverse" value belongs to
 * the item the selection leaves or enters, the other to the selected item.
 */
public class AnimationValue {

    /**
     * Colors are held as plain ints; no conversion or checking happens here.
     */
    private int color;
    private int colorReverse;
    private int radius;
    private int radiusReverse;
    private int stroke;
    private int strokeReverse;
    private int coordinate;
    private int coordinateReverse;
    /**
     * No order between start and end is enforced; whatever the writer sets is returned as is.
     */
    private int rectStart;
    private int rectEnd;
    private int width;
    private int height;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColorReverse() {
        return colorReverse;
    }

    public void setColorReverse(int colorReverse) {
        this.colorReverse = colorReverse;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getRadiusReverse() {
        return radiusReverse;
    }

    public void setRadiusReverse(int radiusReverse) {
        this.radiusReverse = radiusReverse;
    }

    public int getStroke() {
        return stroke;
    }

    public void setStroke(int stroke) {
        this.stroke = stroke;
    }

    public int getStrokeReverse() {
        return strokeReverse;
    }

    public void setStrokeReverse(int strokeReverse) {
        this.strokeReverse = strokeReverse;
    }

    public int getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(int coordinate) {
        this.coordinate = coordinate;
    }

    public int getCoordinateReverse() {
        return coordinateReverse;
    }

    public void setCoordinateReverse(int coordinateReverse) {
        this.coordinateReverse = coordinateReverse;
    }

    public int getRectStart() {
        return rectStart;
    }

    public void setRectStart(int rectStart) {
        this.rectStart = rectStart;
    }

    public int getRectEnd() {
        return rectEnd;
    }

    public void setRectEnd(int rectEnd) {
        this.rectEnd = rectEnd;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
