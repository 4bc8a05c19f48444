/*
 * Three visibility choices; SliderSettings returns Off when none is set.
 */
package ui.slider;

public enum VisibilityMode {
    On,
    Off,
    Auto
}
