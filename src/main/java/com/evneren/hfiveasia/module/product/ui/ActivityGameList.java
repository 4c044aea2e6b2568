/*
 * Shows one product category's games as swipeable tabs, one page per provider, with a search box
 * in the toolbar. onCreate reads from the intent extras the provider list (JSON decoded with
 * Gson), the selected position, the type id and the category name, configures the search view and
 * calls populatePages. populatePages builds a fragment for each provider, choosing among three
 * fragment classes. It then binds the adapter, the page-change callback and the tab mediator, and
 * jumps to the selected page. The favourites menu item opens ActivityFavoriteGame with request
 * code 1000, and returning from it rebuilds every page.
 */
package com.evneren.hfiveasia.module.product.ui;

import adapter.ProductPagerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import api.SearchQueryListener;

import base.BaseActivity;

import callback.ActivityCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.common.view.MaterialSearchView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.google.gson.reflect.TypeToken;

import model.ProductProvider;

import pager.PageChangeCallback;

import product.GameListFragment;
import product.LiveGameListFragment;
import product.ProviderGameListFragment;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ActivityGameList extends BaseActivity {
    public static final int INITIAL_INDEX = 0;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public MaterialSearchView searchView;
    public MenuItem searchItem;
    /**
     * Starts empty, so populatePages builds no pages when the intent has no extras.
     */
    public List<ProductProvider> providers = new ArrayList<>();

    public ProductPagerAdapter pagerAdapter;
    public PageChangeCallback pageChangeListener;
    public TabLayoutMediator tabLayoutMediator;
    /**
     * The page shown first; it comes from SELECTED_PRODUCT_POSITION and defaults to 0.
     */
    public int selectedPosition = 0;
    public String productTypeId = "";
    public String productCategoryName = "";
    public ImageView providerIcon;
    public String selectedType;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_product_category_list;
    }

    @Override
    public final String getToolbarTitle() {
        return productCategoryName;
    }

    @Override
    public final boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public final String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        providerIcon = findViewById(R.id.provider_icon);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pager);
        searchView = findViewById(R.id.searchView);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Gson gson = new Gson();
            // The TypeToken's getType gives Gson the full generic list type to decode
            // PRODUCT_TYPE_LIST into.
            TypeToken providerListType = new ProviderListType();
            providers = gson.fromJson(bundle.getString("PRODUCT_TYPE_LIST"), providerListType.getType());
            selectedPosition = bundle.getInt("SELECTED_PRODUCT_POSITION", 0);
            productTypeId = bundle.getString("PRODUCT_TYPE_ID", "");
            productCategoryName = bundle.getString("PRODUCT_CATEGORY_NAME", "");
        }

        if (toolbar != null) {
            // The category name is shown upper-cased in the action bar, while getToolbarTitle
            // returns it unchanged.
            Objects.requireNonNull(getSupportActionBar()).setTitle(productCategoryName.toUpperCase());
        }
        searchView.setVoiceSearch(false);
        final ImageView clearButton = searchView.clearButton;
        // The clear button is tinted grey only when the search view exposes one.
        if (clearButton != null) {
            final int color = ContextCompat.getColor(searchView.context, R.color.grey);
            clearButton.setColorFilter(color);
        }

        searchView.setOnQueryTextListener(new SearchQueryListener(15, this));
        populatePages();
    }


    public final void populatePages() {
        // A new adapter is made on every call, so a rebuild replaces all pages rather than
        // appending to them.
        pagerAdapter = new ProductPagerAdapter(this);

        for (int i = 0; i < providers.size(); i++) {
            // Order matters: a provider with an image always gets ProviderGameListFragment, even
            // in live-dealer. Otherwise live-dealer, or a wallet equal to "abs" ignoring case,
            // gets LiveGameListFragment. For example, wallet "ABS" with no image under type
            // "slots" lowercases to "abs" and takes the live branch.
            if (providers.get(i).hasProviderImage) {

                Fragment fragment = new ProviderGameListFragment();
                Bundle arguments = new Bundle();
                arguments.putString("GAME_TYPE", productTypeId);
                arguments.putString("PROVIDER_WALLET", providers.get(i).wallet);
                arguments.putString("ARG_PROVIDER_NAME", providers.get(i).provider);
                arguments.putString("ARG_ICON_IMAGE", providers.get(i).providerImage);
                fragment.setArguments(arguments);
                pagerAdapter.addFragment(fragment);
            }
            else if (productTypeId.equals("live-dealer") || providers.get(i).wallet.toLowerCase().equals("abs")) {

                if (productTypeId.equals("live-dealer")) {
                    // Only loads while the view has no drawable yet, so a later provider does not
                    // replace an icon already set.
                    if (!TextUtils.isEmpty(providers.get(i).iconImage) && providerIcon.getDrawable() == null) {
                        // The placeholder is a spinning circle with a 5-pixel stroke and a
                        // 30-pixel radius, shown until the image arrives.
                        CircularProgressDrawable progressDrawable = new CircularProgressDrawable(this);
                        progressDrawable.setStrokeWidth(5f);
                        progressDrawable.invalidateSelf();
                        progressDrawable.setCenterRadius(30f);
                        progressDrawable.invalidateSelf();
                        progressDrawable.start();

                        BaseRequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(progressDrawable);
                        requestOptions.centerCrop();
                        requestOptions.fitCenter();
                        RequestBuilder rb = Glide.with(this)
                                .load(providers.get(i).iconImage)
                                .fitCenter()
                                .apply(requestOptions);
                        DrawableTransitionOptions drawableOptions = new DrawableTransitionOptions();
                        // With cross-fade disabled, the placeholder is not faded out; the image
                        // fades in over it in 18 milliseconds.
                        drawableOptions.crossFade(new DrawableCrossFadeFactory.Builder(18).setCrossFadeEnabled(false));
                        rb.transition(drawableOptions);
                        rb.into(providerIcon);


                    }
                    // The icon view becomes visible for every live-dealer provider, even when no
                    // image URL was given.
                    providerIcon.setVisibility(View.VISIBLE);
                }

                // Live pages get no ARG_ICON_IMAGE argument; only ProviderGameListFragment
                // receives one.
                Fragment fragment = new LiveGameListFragment();
                Bundle arguments = new Bundle();
                arguments.putString("GAME_TYPE", productTypeId);
                arguments.putString("PROVIDER_WALLET", providers.get(i).wallet);
                arguments.putString("ARG_PROVIDER_NAME", providers.get(i).provider);
                fragment.setArguments(arguments);
                pagerAdapter.addFragment(fragment);

            } else {
                Fragment fragment = new GameListFragment();
                Bundle arguments = new Bundle();
                arguments.putString("GAME_TYPE", productTypeId);
                arguments.putString("PROVIDER_WALLET", providers.get(i).wallet);
                arguments.putString("ARG_PROVIDER_NAME", providers.get(i).provider);
                fragment.setArguments(arguments);
                pagerAdapter.addFragment(fragment);
            }
        }

        viewPager.setAdapter(pagerAdapter);

        // Run again after favourites: the previous callback and mediator are dropped first.
        if (pageChangeListener != null) viewPager.unregisterOnPageChangeCallback(pageChangeListener);
        pageChangeListener = new PageChangeCallback(3, this);
        viewPager.registerOnPageChangeCallback(pageChangeListener);
        if (tabLayoutMediator != null) tabLayoutMediator.detach();
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new ActivityCallback(28, this));
        tabLayoutMediator.attach();

        // Keeps one page on each side of the current one created.
        viewPager.setOffscreenPageLimit(1);

        // Jumps without a scroll animation; ViewPager2 clamps an out-of-range position to the last
        // page, and does nothing when there are no pages.
        viewPager.setCurrentItem(selectedPosition, false);
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.product_category_list_option_menu, menu);
        searchItem = menu.findItem(R.id.actionSearch);
        searchView.setMenuItem(searchItem);

        // Search is shown only when the current page is a GameListFragment; a failed cast on any
        // other fragment type keeps it hidden.
        searchItem.setVisible(false);
        if (pagerAdapter != null) {
            try {
                int currentFragmentIndex = viewPager.getCurrentItem();
                GameListFragment fragment = (GameListFragment) pagerAdapter.fragments.get(currentFragmentIndex);
                searchItem.setVisible(true);
            } catch (ClassCastException cce) {
                searchItem.setVisible(false);
            }

        }
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The page-change callback is unregistered when the activity is destroyed; the null checks
        // cover the case where onCreate never got that far.
        if (viewPager != null && pageChangeListener != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeListener);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favorite) {
            Intent intent = new Intent(this, ActivityFavoriteGame.class);
            // The request code 1000 is the one matched in onActivityResult.
            startActivityForResult(intent, 1000);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pages are rebuilt for any resultCode, so returning from favourites always refreshes
        // every tab.
        if (requestCode == 1000) {
            populatePages();
        }
    }
}
