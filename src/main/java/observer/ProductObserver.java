/*
 * Each product detail that arrives is cached in the session's products map under this category's
 * id, replacing any earlier one. The observer then puts it on the screen and asks the screen to
 * fill in its games.
 */
package observer;

import androidx.lifecycle.Observer;

import com.evneren.hfiveasia.module.product.ui.ActivityProductCategoryAndTypeList;
import com.evneren.hfiveasia.server.data.JsonProduct;

import session.SessionData;

/** The category screen's product detail: keeps it for the category and shows it. */
public class ProductObserver implements Observer<JsonProduct> {

    public final ActivityProductCategoryAndTypeList activity;

    public final String productId;

    public ProductObserver(ActivityProductCategoryAndTypeList activity, String productId, int type) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onChanged(JsonProduct result) {
        SessionData.getInstance(activity).products.put(productId, result);
        activity.product = result;
        activity.populateGames(true);
    }
}
