package main;

/**
 * The main screen, as the fragments it hosts see it (FragmentHome fills its drawer header and menu).
 */
public interface MainActionListener {

    void onNothing();
}
