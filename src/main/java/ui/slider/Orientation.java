/*
 * Two slider layout directions; SliderSettings returns HORIZONTAL when none is set.
 */
package ui.slider;

public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
