package api;

import androidx.fragment.app.Fragment;

import com.evneren.hfiveasia.common.view.MaterialSearchView;
import com.evneren.hfiveasia.module.product.ui.ActivityGameList;

import product.GameListFragment;

/** The game list's search, picked by index: 15 filters the current page's games by the typed name. */
public class SearchQueryListener implements MaterialSearchView.OnQueryTextListener {

    public final int type;

    public final ActivityGameList activity;

    public SearchQueryListener(int type, ActivityGameList activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        switch (type) {
            case 15:
                Fragment page = activity.pagerAdapter.fragments.get(activity.viewPager.getCurrentItem());
                if (page instanceof GameListFragment) {
                    ((GameListFragment) page).search(newText);
                }
                return true;
            default:
                return false;
        }
    }
}
