/*
 * Stand-in for the Smarteist auto image slider library (com.smarteist:autoimageslider), which is
 * not on Maven Central: the indicator animations the app names. The stand-in draws no indicator.
 */
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    NONE, COLOR, SCALE, WORM, SLIDE, FILL, THIN_WORM, DROP, SWAP, SCALE_DOWN
}
