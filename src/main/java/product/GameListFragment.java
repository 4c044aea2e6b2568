package product;

/** A provider's games in three columns; the only page the game list's search works on. */
public class GameListFragment extends GamePageFragment {

    @Override
    public int getColumnCount() {
        return 3;
    }

    public void search(String query) {
        String text = query == null ? "" : query.trim();
        if (!text.equals(search)) {
            search = text;
            restart();
        }
    }
}
