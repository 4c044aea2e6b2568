package observer;

import androidx.lifecycle.Observer;

import com.evneren.hfiveasia.module.product.ui.ActivityProductCategoryAndTypeList;
import com.evneren.hfiveasia.server.data.JsonProduct;

import session.SessionData;

/** The category screen's product detail, picked by index: 17 keeps it for the category and shows it. */
public class ProductObserver implements Observer<JsonProduct> {

    public final ActivityProductCategoryAndTypeList activity;

    public final String productId;

    public final int type;

    public ProductObserver(ActivityProductCategoryAndTypeList activity, String productId, int type) {
        this.activity = activity;
        this.productId = productId;
        this.type = type;
    }

    @Override
    public void onChanged(JsonProduct result) {
        switch (type) {
            case 17:
                SessionData.getInstance(activity).products.put(productId, result);
                activity.product = result;
                activity.populateGames(true);
                break;
        }
    }
}
