/*
 * Serves the promotions fragment either as a list observer or as a tab namer, depending on the
 * constructor used. Only the matching method works for each form: the observer needs promoType,
 * and the tab namer needs types.
 */
package lambda;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.evneren.hfiveasia.module.benefit.ui.FragmentPromotion;
import com.evneren.hfiveasia.server.data.JsonPromotionList;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.HashMap;

import model.PromotionType;
import session.SessionData;

/**
 * The promotions screen's small callbacks: names each tab after its type (given the types), or
 * keeps a fetched list in the cache under its type ("*ALL*" for all), then shows it.
 */
public class BoundLambda implements Observer<JsonPromotionList>, TabLayoutMediator.TabConfigurationStrategy {

    private final FragmentPromotion fragment;
    private String promoType;
    private ArrayList<PromotionType> types;

    /**
     * Builds the observer form for one promotion type; index is not kept.
     */
    public BoundLambda(FragmentPromotion fragment, String promoType, int index) {
        this.fragment = fragment;
        this.promoType = promoType;
    }

    /**
     * Builds the tab-namer form from the promotion types.
     */
    public BoundLambda(FragmentPromotion fragment, ArrayList<PromotionType> types, int index) {
        this.fragment = fragment;
        this.types = types;
    }

    @Override
    public void onChanged(JsonPromotionList result) {
        // Cached before showing, so the session holds what the screen displays.
        cache(SessionData.getInstance(fragment.requireContext()), promoType, result);
        fragment.showPromotions(result);
    }

    /**
     * Creates the map on first use. An empty type is stored under "*ALL*", so "" becomes "*ALL*"
     * and "slots" stays "slots", and a repeated type replaces its earlier result.
     */
    @SuppressWarnings("unchecked")
    public static void cache(SessionData sessionData, String promoType, JsonPromotionList result) {
        if (sessionData.promotionResult == null) {
            sessionData.promotionResult = new HashMap<String, JsonPromotionList>();
        }
        ((HashMap<String, JsonPromotionList>) sessionData.promotionResult).put(promoType.isEmpty() ? "*ALL*" : promoType, result);
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // The tab position indexes types directly, one type per tab.
        tab.setText(types.get(position).label);
    }
}
