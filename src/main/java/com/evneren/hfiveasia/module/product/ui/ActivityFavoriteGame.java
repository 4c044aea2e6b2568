/*
 * Lists the member's favourite games in a two-column grid and offers a delete-all menu action.
 * onCreate gets the activity-scoped ProductViewModel, registers a FavoriteGameObserver on it, sets
 * up the grid and calls loadFavoriteGames. That method marks the repository as full-page loading
 * and sends a GET to the get-member-favourite-game endpoint with the stored language and currency.
 * The request's callback is tied to a new MutableLiveData that another FavoriteGameObserver
 * watches. The delete-all item opens a confirmation dialog only when favouriteResponse holds at
 * least one game. deleteFavoriteGames sends the delete request using state held in this activity's
 * fields.
 */
package com.evneren.hfiveasia.module.product.ui;

import adapter.FavoriteGameAdapter;

import androidx.appcompat.app.AlertDialog;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonMemberFavoriteGame;

import prefs.UserPreferences;

import dialoglistener.DialogClickListener;

import listener.FavoriteGameListener;

import product.DeleteFavoritesClickListener;
import product.FavoriteGameObserver;

import repository.ProductRepository;
import repository.LiveDataCallback;

import java.util.List;

import network.ResponseCallback;
import network.ApiClient;
import api.FavoriteGameRequest;

import base.BaseActivity;
import base.LoadingState;

import viewmodel.ProductViewModel;

public class ActivityFavoriteGame extends BaseActivity implements FavoriteGameListener {

    public static final int INITIAL_INDEX = 0;

    public ProductViewModel viewModel;
    public RecyclerView gameRecyclerView;
    public FavoriteGameAdapter adapter;
    /**
     * pageNumber, provider, token and favouriteList are passed unchanged as arguments to the
     * delete request in deleteFavoriteGames.
     */
    public int pageNumber;
    public List gameList;
    public int currentPage = 0;
    public String provider;
    public Menu optionsMenu;
    /**
     * A boxed Boolean starting at false; updateMenuVisibility unboxes it when applying it to the
     * delete-all item.
     */
    public Boolean menuVisible = false;
    public AlertDialog loadingDialog;
    public AlertDialog confirmDialog;
    /**
     * Gates the delete-all action: when it is null or its game_list is empty, the menu tap opens
     * no dialog.
     */
    public JsonMemberFavoriteGame favouriteResponse;
    public String token;
    public List favouriteList;

    @Override
    public final String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public final boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_favorite_game;
    }

    @Override
    public final String getToolbarTitle() {
        return getString(R.string.favorite);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(ProductViewModel.class);
        // INITIAL_INDEX is 0 here, while loadFavoriteGames and deleteFavoriteGames create their
        // observers with 1 and 2.
        observeViewModel(viewModel, new FavoriteGameObserver(this, INITIAL_INDEX));

        gameRecyclerView = findViewById(R.id.gameRecyclerView);

        // Two columns; fixed size means item changes do not resize the RecyclerView itself, and
        // nested scrolling is off so scrolls are not handed to a parent.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        gameRecyclerView.setHasFixedSize(true);
        gameRecyclerView.setLayoutManager(manager);
        gameRecyclerView.setNestedScrollingEnabled(false);
        loadFavoriteGames();
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bottom_sheet_menu, menu);
        // The menu is kept so updateMenuVisibility can toggle the delete-all item later; calling
        // that method before this runs would dereference a null optionsMenu.
        optionsMenu = menu;
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.deleteAllOption) {
            if (favouriteResponse != null) {
                JsonMemberFavoriteGame.GameList[] game_list = favouriteResponse.game_list;
                if (game_list != null && game_list.length > 0) {
                    // The dialog is built on the first tap and reused on every later tap.
                    if (confirmDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialogTheme);
                        builder.setTitle(getString(R.string.confirm_delete_all_favourite));
                        builder.setPositiveButton(getString(R.string.yes), new DeleteFavoritesClickListener(this));
                        builder.setNegativeButton(getString(R.string.cancel), new DialogClickListener(7));
                        confirmDialog = builder.create();
                    }
                    confirmDialog.show();
                }
            }
        }
        // Every item, including delete-all, still falls through to the base class handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The screen name passed here is the same tag given to both the load and delete requests,
        // so requests sent from this screen are cancelled together.
        ApiClient.cancelRequests(this, getScreenName());
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Both dialogs are dismissed on pause, so neither is left showing while the activity is
        // not in front.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    public final void updateMenuVisibility() {
        MenuItem info = optionsMenu.findItem(R.id.deleteAllOption);
        info.setVisible(menuVisible);
    }

    /**
     * Reads language and currency from UserPreferences on each call, switches the repository to
     * dialog loading and sends the delete with the activity's token, page, list and provider.
     */
    public static void deleteFavoriteGames(ActivityFavoriteGame activity) {
        String apiLanguage = UserPreferences.getInstance(activity).language;
        String apiCurrency = UserPreferences.getInstance(activity).currency;

        ProductRepository repository = activity.viewModel.repository;
        MutableLiveData deleteResult = new MutableLiveData();
        repository.loadingState.setValue(LoadingState.DISPLAY_DIALOG_LOADING);
        FavoriteGameRequest.delete(activity, apiLanguage, apiCurrency, activity.token, activity.pageNumber,
                activity.favouriteList, activity.provider, activity.getScreenName(),
                new LiveDataCallback(repository, deleteResult, activity, 1));
        // The observer is attached after the request starts; LiveData gives a newly active
        // observer its latest value, so a result set before this line is still delivered.
        deleteResult.observe(activity, new FavoriteGameObserver(activity, 2));
    }


    public final void loadFavoriteGames() {
        // The grid is hidden at the start of each load.
        gameRecyclerView.setVisibility(View.GONE);

        String apiLanguage = UserPreferences.getInstance(this).language;
        String apiCurrency = UserPreferences.getInstance(this).currency;

        ProductRepository repository = viewModel.repository;
        MutableLiveData favouriteResult = new MutableLiveData();
        repository.loadingState.setValue(LoadingState.FULL_PAGE_LOADING);
        LiveDataCallback favouriteCallback = new LiveDataCallback(repository, favouriteResult, this, 0);
        // The base URL must end with a slash; with version v1, language en and currency USD the
        // request ends in api/v1/get-member-favourite-game?lang=en&cur=USD, because
        // appendQueryParameter encodes each value.
        Uri.Builder uri = Uri.parse(ApiClient.getBaseUrl(this) + "api/" + ApiClient.getApiVersion(this) + "/get-member-favourite-game").buildUpon();

        uri.appendQueryParameter("lang", apiLanguage);
        uri.appendQueryParameter("cur", apiCurrency);

        // The screen name tags the request for the cancellation in onDestroy.
        new ApiClient(this).sendGetRequest(this, JsonMemberFavoriteGame.class, uri, getScreenName(), new ResponseCallback(favouriteCallback, 2));

        // A fresh LiveData and observer are created on every load, so each call watches only its
        // own response.
        favouriteResult.observe(this, new FavoriteGameObserver(this, 1));
    }

}
