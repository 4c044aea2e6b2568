/*
 * Declares one no-argument callback, onNothing.
 */
package main;

public interface MainActionListener {

    void onNothing();
}
