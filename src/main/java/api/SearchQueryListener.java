/*
 * Passes each change of the search text, and a submit handled the same way, to the game list page
 * the pager shows at that moment.
 */
package api;

import com.evneren.hfiveasia.common.view.MaterialSearchView;
import com.evneren.hfiveasia.module.product.ui.ActivityGameList;

import product.GameListFragment;

/** The game list's search: filters the current page's games by the typed name. */
public class SearchQueryListener implements MaterialSearchView.OnQueryTextListener {

    public final ActivityGameList activity;

    public SearchQueryListener(int type, ActivityGameList activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Only a GameListFragment can search, and any other page ignores the text. Returning true
        // marks the event handled either way.
        if (activity.pagerAdapter.fragments.get(activity.viewPager.getCurrentItem()) instanceof GameListFragment page) {
            page.search(newText);
        }
        return true;
    }
}
