/*
 * Lists promotion items in the platform's one-line row, each row showing the item's toString text.
 */
package wallet;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import promotion.PromotionItem;

public class PromotionAdapter extends ArrayAdapter<PromotionItem> {

    public PromotionAdapter(Context context, ArrayList<PromotionItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
