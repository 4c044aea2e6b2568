/*
 * Casts the observed value to the type its index expects, so each instance must observe only the
 * matching LiveData or a ClassCastException follows. A load rebuilds the grid adapter, the code
 * list and the menu flag together; every index other than 0 and 1 reports RESULT_OK and reloads.
 */
package product;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.Observer;

import com.evneren.hfiveasia.module.product.ui.ActivityFavoriteGame;
import com.evneren.hfiveasia.server.data.JsonMemberFavoriteGame;

import java.util.ArrayList;
import java.util.List;

import adapter.FavoriteGameAdapter;
import base.LoadingState;

/**
 * The favourites screen's observers, picked by index: 0 its page state, 1 the loaded favourites
 * (grid, and the codes a delete-all sends), 2 a finished delete (the list is loaded again).
 */
public class FavoriteGameObserver implements Observer<Object> {

    public final ActivityFavoriteGame activity;

    /**
     * Chooses the branch in onChanged; 0 and 1 are matched exactly and any other value takes the
     * finished-delete branch.
     */
    public final int type;

    public FavoriteGameObserver(ActivityFavoriteGame activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onChanged(Object value) {
        switch (type) {
            case 0:
                activity.showLoadingState((LoadingState) value);
                break;
            case 1:
                JsonMemberFavoriteGame result = (JsonMemberFavoriteGame) value;
                // A missing list is treated as empty so the loop and length checks below do not
                // throw.
                JsonMemberFavoriteGame.GameList[] games = result.game_list == null ? new JsonMemberFavoriteGame.GameList[0] : result.game_list;
                activity.favouriteResponse = result;
                List<String> codes = new ArrayList<>();
                for (JsonMemberFavoriteGame.GameList game : games) {
                    codes.add(game.game_code);
                }
                activity.favouriteList = codes;
                activity.adapter = new FavoriteGameAdapter(activity, games);
                activity.gameRecyclerView.setAdapter(activity.adapter);
                activity.gameRecyclerView.setVisibility(View.VISIBLE);
                // The flag is stored even before a menu exists; updateMenuVisibility runs only
                // once the options menu has been created.
                activity.menuVisible = games.length > 0;
                if (activity.optionsMenu != null) {
                    activity.updateMenuVisibility();
                }
                if (games.length == 0) {
                    // With no favourites the page switches to its empty state after the grid was
                    // made visible.
                    activity.viewModel.repository.loadingState.setValue(LoadingState.FULL_PAGE_EMPTY);
                }
                break;
            default:
                // RESULT_OK tells the screen that opened this one that the favourites changed.
                activity.setResult(Activity.RESULT_OK);
                activity.loadFavoriteGames();
        }
    }
}
