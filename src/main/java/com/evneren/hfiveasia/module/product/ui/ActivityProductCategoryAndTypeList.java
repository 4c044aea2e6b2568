/*
 * Shows the games of one product category, chosen by the launching intent's extras, as a
 * three-column grid under an optional banner image. onCreate reads the extras, sets up the grid
 * and calls loadProduct. loadProduct uses a product cached in SessionData under the category id
 * when one exists. Otherwise it asks ProductViewModel for the product detail and observes the
 * result with a ProductObserver. populateGames turns the product's game list into ProductItem
 * rows, sizes the grid to fit every row, and then either creates the adapter or refreshes it. A
 * tapped tile opens ActivityGameList with the whole item list as JSON, or opens a browser page for
 * the spin wheel category.
 */
package com.evneren.hfiveasia.module.product.ui;

import observer.ProductObserver;

import adapter.ProductTypeAdapter;

import androidx.appcompat.app.ActionBar;

import callback.ActivityCallback;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import prefs.UserPreferences;

import util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonProduct;
import com.google.gson.Gson;

import session.SessionData;

import listener.OnItemClickListener;

import model.ProductItem;

import touch.ConsumeTouchListener;

import java.util.ArrayList;
import java.util.Objects;

import viewmodel.ProductViewModel;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.BaseRequestOptions;

import network.ApiClient;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import base.BaseActivity;
import base.LoadingState;

public class ActivityProductCategoryAndTypeList extends BaseActivity implements OnItemClickListener {

    public static final int DEFAULT_INDEX = 0;

    public ImageView bannerImage;
    public RecyclerView gameGrid;
    public ProductTypeAdapter gameAdapter;

    /**
     * The same list instance is cleared and refilled on every populateGames call and is handed to
     * the adapter, so the adapter and this field share one list.
     */
    public final ArrayList<ProductItem> gameItems = new ArrayList<>();
    public JsonProduct product;
    /**
     * Decides whether populateGames builds a new adapter (true) or refreshes the existing one
     * (false); it flips to false after the first non-empty population.
     */
    public boolean isFirstLoad = true;
    /**
     * These fields default to empty strings so the equals checks and cache lookups below work even
     * when the intent carries no extras.
     */
    public String categoryId = "";
    public String categoryName = "";
    public String typeImage = "";
    public String typeUrl = "";

    public ProductViewModel viewModel;
    public String title = "";

    @Override
    public final String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public final boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_product_category_and_type_list;
    }

    @Override
    public final String getToolbarTitle() {
        return this.title;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is scoped to this activity, so loadProduct and populateGames share the
        // repository whose loading state populateGames sets.
        this.viewModel = new ViewModelProvider(this).get(ProductViewModel.class);
        this.observeViewModel(this.viewModel, new ActivityCallback(29, this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        this.bannerImage = findViewById(R.id.banner_banner);
        this.gameGrid = findViewById(R.id.games_grid);

        Bundle extras = getIntent().getExtras();
        // With no extras every field stays empty and the toolbar title is blank; the empty
        // category id is still used as the cache key.
        if (extras != null) {
            this.categoryId = extras.getString("PRODUCT_CATEGORY_ID", "");
            this.categoryName = extras.getString("PRODUCT_CATEGORY_NAME", "");
            this.typeImage = extras.getString("PRODUCT_TYPE_IMAGE", "");
            this.typeUrl = extras.getString("PRODUCT_TYPE_URL", "");
            this.title = categoryName;
        }

        if (toolbar != null) {
            ActionBar actionBar = getSupportActionBar();
            // Throws if the theme supplies no support action bar. The title is upper-cased with
            // the default locale, for example "Slots" becomes "SLOTS".
            Objects.requireNonNull(actionBar);
            actionBar.setTitle(this.title.toUpperCase());
        }

        this.gameGrid.setOnTouchListener(new ConsumeTouchListener());
        // The span count of 3 must match the columns value in populateGames, or the computed grid
        // height will not fit the rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        this.gameGrid.setLayoutManager(layoutManager);
        this.gameGrid.setHasFixedSize(true);
        // With nested scrolling off, the grid does not scroll on its own; populateGames instead
        // gives it an explicit height large enough for all rows.
        this.gameGrid.setNestedScrollingEnabled(false);

        // The category id doubles as the product id for both the cache and the server request.
        this.loadProduct(this.categoryId);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Passes the same screen-name tag that loadProduct gives to the view model request.
        ApiClient.cancelRequests(this, this.getScreenName());
    }

    public final void loadProduct(String productId) {
        String token = UserPreferences.getInstance(this).token;
        String language = UserPreferences.getInstance(this).language;
        // Reset first so that a product from an earlier call is never shown for a different id.
        this.product = null;
        SessionData productCache = SessionData.getInstance(this);

        if (productCache.products.get(productId) != null) {
            this.product = productCache.products.get(productId);
        }

        // A cache hit renders at once with fromServer false. A miss is rendered later, from the
        // observer, after the request completes.
        if (this.product != null) {
            this.populateGames(false);
        } else {
            // Observing with this activity as the lifecycle owner stops delivery once the activity
            // is destroyed.
            this.viewModel.getProductDetail(this, token, language, productId, this.getScreenName())
                    .observe(this, new ProductObserver(this, productId, 17));
        }
    }

    /**
     * Requires product to be set, and its game_list to be non-null unless the category is
     * spin_wheel. The flag ends up in the adapter's fromServer field.
     */
    public final void populateGames(boolean fromServer) {
        // Load banner image
        if (!TextUtils.isEmpty(this.product.banner)) {
            // The spinner is used as the banner's placeholder until Glide finishes loading the
            // URL.
            CircularProgressDrawable loadingSpinner = new CircularProgressDrawable(this);
            // Each change is followed by
            // invalidateSelf so the drawable redraws.
            loadingSpinner.setStrokeWidth(5f);
            loadingSpinner.invalidateSelf();
            loadingSpinner.setCenterRadius(30f);
            loadingSpinner.invalidateSelf();
            loadingSpinner.start();

            BaseRequestOptions imageOptions = new RequestOptions();
            imageOptions.placeholder(loadingSpinner);
            imageOptions.centerCrop();
            imageOptions.dontAnimate();

            RequestBuilder requestBuilder = Glide.with(this)
                    .load(this.product.banner)
                    .fitCenter()
                    .apply(imageOptions);
            DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
            // The banner fades in over 18 ms.
            transitionOptions.crossFade(new DrawableCrossFadeFactory.Builder(18).setCrossFadeEnabled(false));
            requestBuilder.transition(transitionOptions);
            requestBuilder.into(this.bannerImage);

            // The banner is made visible only when a banner URL exists; otherwise its visibility
            // is left as the layout sets it.
            this.bannerImage.setVisibility(View.VISIBLE);
        }

        // Special case for spin wheel
        if (this.categoryId.equals("spin_wheel")) {
            JsonProduct.GameList spinGame = new JsonProduct.GameList();
            spinGame.product_id = "";
            spinGame.product_game_id = "";
            spinGame.name = this.categoryName;
            spinGame.wallet = "";
            spinGame.img = this.typeImage;
            spinGame.icon = "";
            spinGame.required_auth = false;
            spinGame.web_play = false;
            this.product.game_list = new JsonProduct.GameList[]{spinGame};
        }

        // Populate game grid
        if (this.product.game_list.length > 0) {
            viewModel.repository.loadingState.setValue(LoadingState.SUCCESS_API);
            // Clearing first keeps repeated calls from appending duplicate tiles.
            this.gameItems.clear();

            for (int i = 0; i < this.product.game_list.length; ++i) {
                JsonProduct.GameList game = this.product.game_list[i];
                ProductItem item = new ProductItem();
                item.productId = game.product_id;
                item.name = game.name;
                item.wallet = game.wallet;
                item.requiredAuth = game.required_auth;
                item.img = game.img;
                item.icon = game.icon;
                item.hotGame = game.isHotGame;
                // Every item carries the product-level banner, not a per-game one.
                item.banner = this.product.banner;
                this.gameItems.add(item);
            }

            // Adjust grid height
            int columns = 3;
            // Rows are rounded up. For example, 7 items give ceil(7/3) = 3 rows, so the height is
            // 3 × 140dp + 32dp = 452dp, converted to pixels.
            int rows = (int) Math.ceil((double) this.gameItems.size() / columns);
            ViewGroup.LayoutParams layoutParams = this.gameGrid.getLayoutParams();
            int cardHeight = AppUtils.dpToPx(this, 140f);
            int totalHeight = cardHeight * rows + AppUtils.dpToPx(this, 32f);
            layoutParams.height = totalHeight;
            this.gameGrid.setLayoutParams(layoutParams);

            if (this.isFirstLoad) {
                this.gameAdapter = new ProductTypeAdapter(this, this.gameItems, this);
                this.gameGrid.setAdapter(this.gameAdapter);
                this.gameAdapter.fromServer = fromServer;
                this.isFirstLoad = false;
            } else if (this.gameAdapter != null) {
                // Points the adapter at the refilled shared list before notifying it, so it
                // redraws with the new rows.
                this.gameAdapter.items = this.gameItems;
                this.gameAdapter.notifyDataSetChanged();
                this.gameAdapter.fromServer = fromServer;
            }
        } else {
            viewModel.repository.loadingState.setValue(LoadingState.FULL_PAGE_EMPTY);
        }
    }

    @Override
    public final void onItemClick(int position) {
        Intent gameIntent;
        Gson gson = new Gson();

        // The live-dealer branch and the default branch put the same four extras, so both open
        // ActivityGameList the same way with the full serialized list and the tapped position.
        if (this.categoryId.equals("live-dealer")) {
            gameIntent = new Intent(this, ActivityGameList.class);
            gameIntent.putExtra("PRODUCT_TYPE_LIST", gson.toJson(this.gameItems));
            gameIntent.putExtra("SELECTED_PRODUCT_POSITION", position);
            gameIntent.putExtra("PRODUCT_TYPE_ID", this.categoryId);
            gameIntent.putExtra("PRODUCT_CATEGORY_NAME", this.categoryName);
            this.startActivity(gameIntent);
        } else if (this.categoryId.equals("spin_wheel")) {
            // The spin wheel tile ignores the position and opens the URL taken from the intent,
            // under a fixed toolbar title.
            Intent spinIntent = new Intent(this, ActivityBrowserWithToolbar.class);
            spinIntent.putExtra("WEBSITE_URL", this.typeUrl);
            spinIntent.putExtra("TOOLBAR_TITLE", "Spin Wheel");
            this.startActivity(spinIntent);
        } else {
            gameIntent = new Intent(this, ActivityGameList.class);
            gameIntent.putExtra("PRODUCT_TYPE_LIST", gson.toJson(this.gameItems));
            gameIntent.putExtra("SELECTED_PRODUCT_POSITION", position);
            gameIntent.putExtra("PRODUCT_CATEGORY_NAME", this.categoryName);
            gameIntent.putExtra("PRODUCT_TYPE_ID", this.categoryId);
            this.startActivity(gameIntent);
        }
    }
}
