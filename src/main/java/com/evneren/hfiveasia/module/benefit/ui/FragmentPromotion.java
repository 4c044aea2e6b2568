/*
 * Shows promotions in a tabbed pager. loadPromotions looks up the list for a type in the session
 * cache, then either shows it through showPromotions or asks PromotionViewModel to fetch it,
 * observing the result with a BoundLambda. onStart repeats this with the last type, so each start
 * redraws the tabs. showPromotions rebuilds the adapter, page callback and tab mediator each time,
 * and onDestroy cancels requests tagged with the screen name.
 */
package com.evneren.hfiveasia.module.benefit.ui;

import adapter.PromotionPagerAdapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import base.BaseFragment;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonPromotionList;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.HashMap;

import lambda.BoundLambda;

import model.PromotionType;

import network.ApiClient;

import observer.ViewModelCallback;

import prefs.UserPreferences;

import promo.PromotionViewModel;

import session.SessionData;

import tabs.PromotionListFragment;
import tabs.TabPageCallback;

/**
 * Shows promotions as tabs, one per promotion type plus a leading "All" tab. Each list is fetched
 * once per type and then served from the session's promotion cache.
 */
public class FragmentPromotion extends BaseFragment {

    public PromotionViewModel promotionViewModel;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public TabPageCallback pageCallback;
    public TabLayoutMediator tabLayoutMediator;

    /**
     * Index of the tab shown when the pager is rebuilt; showPromotions jumps to it without
     * animation.
     */
    public int selectedTab = 0;
    /**
     * Holds the last requested type, reused when onStart reloads the list.
     */
    public String promoTypeId = "";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promotion, container, false);
    }

    @Override
    public final String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ApiClient.cancelRequests(this.requireActivity(), getScreenName());
    }

    @Override
    public final void onStart() {
        super.onStart();
        loadPromotions(promoTypeId);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        promotionViewModel = new ViewModelProvider(this).get(PromotionViewModel.class);
        // The view model and both views are set here, before onStart runs loadPromotions, which
        // needs all three.
        observeViewModel(promotionViewModel, new ViewModelCallback(14, this));

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
    }

    /**
     * The type is stored first, so the next onStart reloads the same one.
     */
    public final void loadPromotions(String promotionTypeId) {
        promoTypeId = promotionTypeId;
        // An empty type id is cached under "*ALL*"
        String cacheKey = TextUtils.isEmpty(promotionTypeId) ? "*ALL*" : promotionTypeId;
        SessionData promotionCache = SessionData.getInstance(requireActivity());
        JsonPromotionList promotionListData = null;
        // promotionResult is read as a HashMap from cache key to JsonPromotionList; a missing map
        // and a missing key both lead to a fetch.
        if (promotionCache.promotionResult != null && ((HashMap) promotionCache.promotionResult).get(cacheKey) != null) {
            //Don't call api again if got result before
            promotionListData = (JsonPromotionList) ((HashMap) promotionCache.promotionResult).get(cacheKey);
        }
        if (promotionListData != null) {
            showPromotions(promotionListData);
        } else {
            // A type given as "*ALL*" in any letter case is sent as an empty type and also stored
            // as empty in promoTypeId.
            if (promotionTypeId.toLowerCase().equals("*ALL*".toLowerCase())) {
                promoTypeId = "";
            }
            String promoType = promoTypeId;
            String lang = UserPreferences.getInstance(requireActivity()).language;
            String currency = UserPreferences.getInstance(requireActivity()).currency;
            // The request is tagged with the screen name, matching the cancel in onDestroy, and
            // its result is observed with this fragment as lifecycle owner.
            promotionViewModel.fetchPromotionList(requireActivity(), lang, currency, promoType, getScreenName()).observe(this, new BoundLambda(this, promoType, 10));
        }


    }

    public final void showPromotions(JsonPromotionList result) {

        // One "All" entry with an empty id comes first, then each server type in order; two server
        // types, for example, give three tabs at indices 0 to 2.
        ArrayList<PromotionType> promoTypes = new ArrayList<>();
        PromotionType allType = new PromotionType();
        allType.id = "";
        allType.label = getString(R.string.all);
        promoTypes.add(allType);
        for (int i = 0; i < result.promo_content_type.length; i++) {
            PromotionType promoType = new PromotionType();
            promoType.id = result.promo_content_type[i].id;
            promoType.label = result.promo_content_type[i].label;
            promoTypes.add(promoType);
        }

        PromotionPagerAdapter adapter = new PromotionPagerAdapter(getChildFragmentManager(), getLifecycle(), 0);
        adapter.fragments = new ArrayList<>();

        for (int i = 0; i < promoTypes.size(); i++) {
            String promoTypeId = promoTypes.get(i).id;
            Fragment tabFragment = new PromotionListFragment();
            Bundle bundle = new Bundle();
            // Each page gets its type id under "PROMOTION_LIST"; the "All" page gets the empty
            // string.
            bundle.putString("PROMOTION_LIST", promoTypeId);
            tabFragment.setArguments(bundle);
            adapter.fragments.add(tabFragment);
        }

        // Set the adapter to ViewPager2
        viewPager.setAdapter(adapter);

        // Each start shows the list again: the previous callback and mediator are dropped first.
        if (pageCallback != null) viewPager.unregisterOnPageChangeCallback(pageCallback);
        pageCallback = new TabPageCallback(this, promoTypes, 0);
        viewPager.registerOnPageChangeCallback(pageCallback);

        if (tabLayoutMediator != null) tabLayoutMediator.detach();
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new BoundLambda(this, promoTypes, 9));
        tabLayoutMediator.attach();

        // Keeps one page on each side of the current one built, so neighbours are ready when
        // swiped to.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(selectedTab, false);
    }
}
