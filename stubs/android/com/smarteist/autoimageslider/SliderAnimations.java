/*
 * Stand-in for the Smarteist auto image slider library (com.smarteist:autoimageslider), which is
 * not on Maven Central: the page transforms the app names. The stand-in switches pages plainly.
 */
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION, FADETRANSFORMATION, DEPTHTRANSFORMATION, ZOOMOUTTRANSFORMATION
}
