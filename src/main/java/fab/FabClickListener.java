package fab;

/**
 * A tap (not a drag) on a MovableFloatingActionButton.
 */
public interface FabClickListener {

    void onFabClick();
}
