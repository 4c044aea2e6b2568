/* Stand-in for the slider library's indicator animations (see SliderView); none is drawn. */
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    WORM
}
