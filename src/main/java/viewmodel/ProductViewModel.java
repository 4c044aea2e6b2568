package viewmodel;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.evneren.hfiveasia.server.data.JsonProduct;
import com.evneren.hfiveasia.server.data.JsonProductGameList;

import base.BaseViewModel;
import base.LoadingState;
import helper.LiveDataHelper;
import network.ApiClient;
import network.ApiRequests;
import network.ResponseCallback;
import prefs.UserPreferences;
import repository.LiveDataCallback;
import repository.ProductRepository;

/**
 * The product screens' requests: a product type's detail and a provider's game list, in the
 * member's language and currency. The member's token travels in ApiClient's Authorization header.
 */
public class ProductViewModel extends BaseViewModel {

    public final ProductRepository repository = new ProductRepository();

    @Override
    public ProductRepository getRepository() {
        return repository;
    }

    private static Uri.Builder uri(Context context, String path) {
        UserPreferences preferences = UserPreferences.getInstance(context);
        return Uri.parse(ApiRequests.url(context, path)).buildUpon()
                .appendQueryParameter("lang", preferences.language).appendQueryParameter("cur", preferences.currency);
    }

    /** The banner and the providers of one product type (category), with the page loading meanwhile. */
    public MutableLiveData<JsonProduct> getProductDetail(Activity activity, String token, String language, String productId, String tag) {
        MutableLiveData<JsonProduct> result = LiveDataHelper.create(repository);
        repository.loadingState.setValue(LoadingState.FULL_PAGE_LOADING);
        new ApiClient(activity).sendGetRequest(activity, JsonProduct.class, uri(activity, "product-detail").appendQueryParameter("product_id", productId),
                tag, new ResponseCallback<>(new LiveDataCallback<>(repository, result, activity, 17), 17));
        return result;
    }

    /** One page (from 1) of a provider's games of a type, those whose name holds the search text. */
    public MutableLiveData<JsonProductGameList> getGameList(Context context, String gameType, String wallet, int page, String search, String tag) {
        MutableLiveData<JsonProductGameList> result = LiveDataHelper.create(repository);
        Uri.Builder uri = uri(context, "product-game-list").appendQueryParameter("game_type", gameType).appendQueryParameter("wallet", wallet)
                .appendQueryParameter("page", String.valueOf(page)).appendQueryParameter("search", search);
        new ApiClient(context).sendGetRequest(context, JsonProductGameList.class, uri, tag, new ResponseCallback<>(new LiveDataCallback<>(result, 0), 0));
        return result;
    }
}
