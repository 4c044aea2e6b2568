package listener;

/** Marks the screen that lists the member's favourite games; it asks nothing of it. */
public interface FavoriteGameListener {
}
