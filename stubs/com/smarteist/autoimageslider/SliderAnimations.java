// Stand-in for AutoImageSlider's SliderAnimations (com.smarteist.autoimageslider): how one slide
// gives way to the next.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    FADETRANSFORMATION
}
