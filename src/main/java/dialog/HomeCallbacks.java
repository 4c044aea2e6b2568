/*
 * One class serves the home fragment as both LiveData observer and tab namer, with the role chosen
 * by type. Each observed value is written into the fragment's fields and the session singleton,
 * then the fragment's display methods are called.
 */
package dialog;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.work.Data;

import base.BaseActivity;
import base.LoadingState;

import com.evneren.hfiveasia.common.worker.WorkerSubscribeOneSignalTags;
import com.evneren.hfiveasia.module.main.ui.FragmentHome;
import com.evneren.hfiveasia.server.data.JsonHome;
import com.evneren.hfiveasia.server.data.JsonLunarCampaignList;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;

import helpers.TagHelper;

import session.SessionData;

/**
 * The home page's answers: 0 the home data (pop-outs queued in the server's order), 1 the lunar
 * campaign list, 2 the tab titles, 3 the page state.
 */
public class HomeCallbacks implements Observer<Object>, TabLayoutMediator.TabConfigurationStrategy {

    public final FragmentHome fragment;
    public final int type;

    public HomeCallbacks(FragmentHome fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onChanged(Object value) {
        // Any type without a case, such as 2, ignores the value.
        switch (type) {
            case 0:
                JsonHome home = (JsonHome) value;
                // The home data is kept both on the fragment and in the session-wide SessionData.
                fragment.home = home;
                SessionData.getInstance(fragment.requireContext()).homeData = home;
                fragment.bindHome();
                // The floating campaign view shows only when the home data holds at least one
                // lunar level.
                fragment.floatingView.setVisibility(hasLevel(home.campaigns) ? View.VISIBLE : View.GONE);
                // Cleared first, so a repeated home result replaces the queue instead of adding
                // the same pop-outs again; a null order leaves it empty.
                fragment.popOutQueue.clear();
                if (home.popOutOrder != null) {
                    fragment.popOutQueue.addAll(home.popOutOrder);
                }
                // Starts showing the queued pop-outs in the server's order.
                fragment.showNextPopOut();
                // the member's push subscriptions follow the home data's list
                if (home.user != null && home.subscribed != null) {
                    // Queues a WorkManager job carrying the subscription list as JSON, with the
                    // force flag set. It is skipped unless both a member and a list are present.
                    TagHelper.enqueue(fragment.requireContext(), WorkerSubscribeOneSignalTags.class, new Data.Builder()
                            .putBoolean("IS_FORCE_SUBSCRIBE", true).putString("JSON_SUBSCRIBED", new Gson().toJson(home.subscribed)).build());
                }
                break;
            case 1:
                // A null result, or one with no level, shows nothing and leaves lunarCampaigns
                // unchanged.
                JsonLunarCampaignList list = (JsonLunarCampaignList) value;
                if (list != null && hasLevel(list.campaigns)) {
                    fragment.lunarCampaigns = list.campaigns;
                    fragment.showCampaignDialog(list.campaigns);
                }
                break;
            // The host activity must be a BaseActivity, because the loading state is shown there.
            case 3:
                ((BaseActivity) fragment.requireActivity()).showLoadingState((LoadingState) value);
                break;
        }
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // The tab position indexes gameTypes directly, so the list must hold one entry per tab.
        tab.setText(fragment.gameTypes.get(position).typeName);
    }

    /**
     * True only when campaigns is non-null and at least one of its two levels is non-null.
     */
    private static boolean hasLevel(JsonLunarCampaignList.Campaigns campaigns) {
        return campaigns != null && (campaigns.lunar_festival_level_1 != null || campaigns.lunar_festival_level_2 != null);
    }
}
