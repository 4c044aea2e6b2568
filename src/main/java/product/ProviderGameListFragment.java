package product;

/**
 * The page of a provider flagged ProductProvider.hasProviderImage; no screen sends that flag, so it
 * lists its games as a plain three-column page.
 */
public class ProviderGameListFragment extends GamePageFragment {

    @Override
    public int getColumnCount() {
        return 3;
    }
}
