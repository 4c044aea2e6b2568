/*
 * Runs the static delete for the held favourites screen whichever dialog button it is attached to,
 * ignoring the button index.
 */
package product;

import android.content.DialogInterface;

import com.evneren.hfiveasia.module.product.ui.ActivityFavoriteGame;

/** The confirmed "delete all favourites". */
public class DeleteFavoritesClickListener implements DialogInterface.OnClickListener {

    public final ActivityFavoriteGame activity;

    public DeleteFavoritesClickListener(ActivityFavoriteGame activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityFavoriteGame.deleteFavoriteGames(activity);
    }
}
