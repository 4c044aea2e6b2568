package tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import aboutui.DescriptionDialog;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonPromoArr;
import com.evneren.hfiveasia.server.data.JsonPromotionList;

import java.util.HashMap;

import lambda.BoundLambda;
import prefs.UserPreferences;
import promo.PromotionViewModel;
import session.SessionData;

/**
 * One promotions tab: the promotions of its type (argument PROMOTION_LIST, "" for all), from the
 * cache or else fetched once and kept; a promotion opens its details.
 */
public class PromotionListFragment extends Fragment {

    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(requireContext());
        list = new LinearLayout(requireContext());
        list.setId(R.id.promotionList);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        return scrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String type = requireArguments().getString("PROMOTION_LIST", "");
        SessionData sessionData = SessionData.getInstance(requireContext());
        Object cached = sessionData.promotionResult == null ? null : ((HashMap<?, ?>) sessionData.promotionResult).get(type.isEmpty() ? "*ALL*" : type);
        if (cached != null) {
            show((JsonPromotionList) cached);
            return;
        }
        UserPreferences preferences = UserPreferences.getInstance(requireContext());
        new ViewModelProvider(this).get(PromotionViewModel.class)
                .fetchPromotionList(requireContext(), preferences.language, preferences.currency, type, getClass().getSimpleName())
                .observe(getViewLifecycleOwner(), result -> {
                    BoundLambda.cache(sessionData, type, result);
                    show(result);
                });
    }

    private void show(JsonPromotionList result) {
        list.removeAllViews();
        for (JsonPromoArr promo : result.promo_arr == null ? new JsonPromoArr[0] : result.promo_arr) {
            TextView row = (TextView) LayoutInflater.from(requireContext()).inflate(R.layout.item_promotion, list, false);
            row.setText(promo.name);
            row.setOnClickListener(v -> {
                DescriptionDialog dialog = new DescriptionDialog();
                Bundle args = new Bundle();
                args.putString("TITLE", promo.name);
                args.putString("DESCRIPTION", promo.content);
                dialog.setArguments(args);
                dialog.show(getChildFragmentManager(), getString(R.string.promotion_details));
            });
            list.addView(row);
        }
    }
}
