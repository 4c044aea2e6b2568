/* Stand-in for the slider library's page transforms (see SliderView); pages switch plainly. */
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
