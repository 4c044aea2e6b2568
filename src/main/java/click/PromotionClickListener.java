/*
 * A click listener that, when built with index 15, hands its transfer screen and the promotion
 * list it holds to ActivityTransfer.showPromotion. Clicks with any other index are ignored.
 */
package click;

import android.view.View;

import com.evneren.hfiveasia.module.wallet.ui.ActivityTransfer;

import java.util.List;

import promotion.PromotionItem;

/** 15: the promotion details button shows the first promotion of the list it was given. */
public class PromotionClickListener implements View.OnClickListener {

    private final ActivityTransfer activity;
    /**
     * The reference is stored as given, so later changes to the list are seen on the next click.
     */
    private final List<PromotionItem> promotions;
    private final int type;

    public PromotionClickListener(ActivityTransfer activity, List<PromotionItem> promotions, int type) {
        this.activity = activity;
        this.promotions = promotions;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (type == 15) {
            ActivityTransfer.showPromotion(activity, promotions);
        }
    }
}
