/*
 * Ten selection animations. Inserting or reordering constants changes which stored attribute value
 * selects each one.
 */
package animation;

/**
 * How the indicator moves its selection from one item to the next. The attribute values 0 to 9
 * follow this order.
 */
public enum AnimationType {
    NONE,
    COLOR,
    SCALE,
    WORM,
    SLIDE,
    FILL,
    THIN_WORM,
    DROP,
    SWAP,
    SCALE_DOWN
}
