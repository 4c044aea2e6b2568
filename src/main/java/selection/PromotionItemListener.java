package selection;

import android.view.View;
import android.widget.AdapterView;

import com.evneren.hfiveasia.module.wallet.ui.ActivityTransfer;

import java.util.Collections;
import java.util.List;

import click.PromotionClickListener;
import promotion.PromotionItem;

/**
 * 1: a promotion picked from the list becomes the one claimed, and the details button shows it
 * (or hides when it has no details).
 */
public class PromotionItemListener implements AdapterView.OnItemClickListener {

    private final ActivityTransfer activity;
    private final List<PromotionItem> promotions;
    private final int type;

    public PromotionItemListener(ActivityTransfer activity, List<PromotionItem> promotions, int type) {
        this.activity = activity;
        this.promotions = promotions;
        this.type = type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (type != 1) {
            return;
        }
        PromotionItem chosen = (PromotionItem) activity.promotionInput.getAdapter().getItem(position);
        activity.selectedPromotionId = chosen.id;
        activity.promotionButton.setVisibility(chosen.haveDetails ? View.VISIBLE : View.GONE);
        activity.promotionButton.setOnClickListener(chosen.haveDetails
                ? new PromotionClickListener(activity, Collections.singletonList(chosen), 15) : null);
    }
}
