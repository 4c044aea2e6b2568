package main;

/** The main screen, as the screens it hosts see it (its members come with the main screen's issue). */
public interface MainActionListener {
}
