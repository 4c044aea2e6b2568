/*
 * Shows the member's favourite games in a RecyclerView of game cards, from a fixed array given at
 * construction. Each bind hides the card's heart, sets the name and the English mobile image, and
 * makes a tap launch the game through GameLauncher. The launch uses the game's wallet, its game
 * code and the activity's screen name.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.product.ui.ActivityFavoriteGame;
import com.evneren.hfiveasia.server.data.JsonMemberFavoriteGame;

import product.GameLauncher;

/** The member's favourite games: image and name; a tap launches the game. */
public class FavoriteGameAdapter extends RecyclerView.Adapter<FavoriteGameAdapter.ViewHolder> {

    public final ActivityFavoriteGame activity;
    public final JsonMemberFavoriteGame.GameList[] games;

    public FavoriteGameAdapter(ActivityFavoriteGame activity, JsonMemberFavoriteGame.GameList[] games) {
        this.activity = activity;
        this.games = games;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JsonMemberFavoriteGame.GameList game = games[position];
        // The heart is hidden on each bind; this list shows no favourite toggle.
        holder.favourite.setVisibility(View.GONE);
        // A missing image or English entry passes a null URL, so Glide leaves the grey placeholder
        // in place.
        holder.bind(game.game_name, game.image == null || game.image.en == null ? null : game.image.en.mobile);
        holder.itemView.setOnClickListener(v -> GameLauncher.launch(activity, game.wallet, game.game_code, activity.getScreenName()));
    }

    @Override
    public int getItemCount() {
        // The games array must not be null; its length is the item count.
        return games.length;
    }

    /** A game card (item_game): image, name and heart. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        public final ImageView favourite;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false));
            image = itemView.findViewById(R.id.gameImage);
            name = itemView.findViewById(R.id.gameName);
            favourite = itemView.findViewById(R.id.gameFavourite);
        }

        /**
         * Shared card binder: sets the name and loads the image URL, showing grey until the image
         * loads or when the URL is null.
         */
        public void bind(String gameName, String imageUrl) {
            name.setText(gameName);
            Glide.with(itemView).load(imageUrl).placeholder(R.color.grey).into(image);
        }
    }
}
