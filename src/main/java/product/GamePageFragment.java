/*
 * Keeps one growing list of games shared by the grid adapter and the loader: restart clears it and
 * bumps generation, loadNextPage asks for the next page and appends, and binding the last row asks
 * again. The loading and lastPage flags allow one request at a time and stop after the first empty
 * page. Subclasses set only the column count; the grid exists only after onViewCreated, so restart
 * and search need the view first.
 */
package product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonProductGameList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapter.FavoriteGameAdapter.ViewHolder;
import api.FavoriteGameRequest;
import prefs.UserPreferences;
import repository.LiveDataCallback;
import viewmodel.ProductViewModel;

/**
 * A provider's page of the game list: its games of the page's type, page by page from the server
 * as the grid reaches its end. A tap launches a game; the heart adds it to or removes it from the
 * member's favourites. Arguments: GAME_TYPE, PROVIDER_WALLET.
 */
public abstract class GamePageFragment extends Fragment {

    public final List<JsonProductGameList.Games> games = new ArrayList<>();
    public ProductViewModel viewModel;
    public String gameType;
    public String wallet;
    /**
     * Empty at first; GameListFragment's search changes it and the text is sent with every page
     * request.
     */
    public String search = "";
    /**
     * Number of the last page asked for; 0 before any request, so the first asks for page 1.
     */
    public int page;
    public boolean loading;
    /**
     * Set when a page comes back with no games; no further page is asked for until restart.
     */
    public boolean lastPage;
    /** Counts the list's restarts, so an answer for an earlier search is dropped. */
    public int generation;
    public TextView emptyText;
    public RecyclerView gameGrid;

    public abstract int getColumnCount();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gameType = requireArguments().getString("GAME_TYPE", "");
        wallet = requireArguments().getString("PROVIDER_WALLET", "");
        viewModel = new ViewModelProvider(this).get(ProductViewModel.class);
        emptyText = view.findViewById(R.id.emptyText);
        gameGrid = view.findViewById(R.id.gameGrid);
        gameGrid.setLayoutManager(new GridLayoutManager(getContext(), getColumnCount()));
        gameGrid.setAdapter(new GameAdapter());
        restart();
    }

    /** Starts the list over from its first page. */
    public void restart() {
        // Example: generation is 3 while page 2 is on its way; a search calls restart, generation
        // becomes 4, and the late answer, captured with 3, is dropped.
        generation++;
        games.clear();
        gameGrid.getAdapter().notifyDataSetChanged();
        page = 0;
        // Reset here because the dropped answer of the old generation would never clear it.
        loading = false;
        lastPage = false;
        loadNextPage();
    }

    /** Asks for the next page unless one is on its way or the last came back empty. */
    public void loadNextPage() {
        if (loading || lastPage) {
            return;
        }
        loading = true;
        page++;
        int requested = generation;
        // The observer is tied to the view lifecycle, so answers that arrive after the view is
        // destroyed are not delivered.
        viewModel.getGameList(requireContext(), gameType, wallet, page, search, tag()).observe(getViewLifecycleOwner(), result -> {
            if (requested != generation) {
                return;
            }
            loading = false;
            // A null or empty games array ends paging; games already shown stay.
            lastPage = result.games == null || result.games.length == 0;
            if (!lastPage) {
                Collections.addAll(games, result.games);
                gameGrid.getAdapter().notifyDataSetChanged();
            }
            // The empty text shows only while no page has added any game.
            emptyText.setVisibility(games.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    private String tag() {
        // The activity's class name tags these requests, the same tag a launch from the grid uses.
        return requireActivity().getClass().getSimpleName();
    }

    /** Adds the game to the member's favourites, or removes it; the heart follows the server. */
    public void toggleFavourite(JsonProductGameList.Games game) {
        UserPreferences preferences = UserPreferences.getInstance(requireContext());
        // Made for this tap only; the request's callback reports into it.
        MutableLiveData<Object> done = new MutableLiveData<>();
        if (game.isFavourite) {
            FavoriteGameRequest.delete(requireContext(), preferences.language, preferences.currency, preferences.token, 1,
                    Collections.singletonList(game.game_code), game.wallet, tag(), new LiveDataCallback(done, 1));
        } else {
            FavoriteGameRequest.add(requireContext(), preferences.language, preferences.currency, game, tag(), new LiveDataCallback(done, 0));
        }
        done.observe(getViewLifecycleOwner(), result -> {
            // The heart flips only after done receives a value, so the icon follows the server's
            // answer rather than the tap.
            game.isFavourite = !game.isFavourite;
            gameGrid.getAdapter().notifyDataSetChanged();
        });
    }

    class GameAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JsonProductGameList.Games game = games.get(position);
            // A game without an English mobile image passes null as its image.
            holder.bind(game.name, game.image == null || game.image.en == null ? null : game.image.en.mobile);
            holder.favourite.setImageResource(game.isFavourite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
            // Listeners are set again on each bind because holders are reused for other positions.
            holder.favourite.setOnClickListener(v -> toggleFavourite(game));
            holder.itemView.setOnClickListener(v -> GameLauncher.launch(requireActivity(), game.wallet, game.game_code, tag()));
            // Binding the last row asks for the next page; loadNextPage ignores this while a
            // request is out or after the last page.
            if (position == games.size() - 1) {
                loadNextPage();
            }
        }

        @Override
        public int getItemCount() {
            return games.size();
        }
    }
}
