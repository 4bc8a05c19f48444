// Stand-in for AutoImageSlider's IndicatorAnimations (com.smarteist.autoimageslider): how the
// slider's page indicator moves its selection; each value is the indicator's animation.AnimationType
// of the same name.
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    SWAP
}
