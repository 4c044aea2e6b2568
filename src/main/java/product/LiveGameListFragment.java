package product;

/** A live-dealer provider's tables, two to a row. */
public class LiveGameListFragment extends GamePageFragment {

    @Override
    public int getColumnCount() {
        return 2;
    }
}
