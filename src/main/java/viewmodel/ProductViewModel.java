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
import network.ResponseCallback;
import prefs.UserPreferences;
import repository.LiveDataCallback;
import repository.ProductRepository;

/**
 * The product screens' requests: a product type's detail and a provider's game list. The member's
 * token travels in ApiClient's Authorization header.
 */
public class ProductViewModel extends BaseViewModel {

    public final ProductRepository repository = new ProductRepository();

    @Override
    public ProductRepository getRepository() {
        return repository;
    }

    /** The banner and the providers of one product type (category), with the page loading meanwhile. */
    public MutableLiveData<JsonProduct> getProductDetail(Activity activity, String token, String language, String productId, String tag) {
        MutableLiveData<JsonProduct> result = LiveDataHelper.create(repository);
        repository.loadingState.setValue(LoadingState.FULL_PAGE_LOADING);
        Uri.Builder uri = Uri.parse(ApiClient.getBaseUrl(activity) + "api/" + ApiClient.getApiVersion(activity) + "/product-detail").buildUpon();
        uri.appendQueryParameter("lang", language);
        uri.appendQueryParameter("cur", UserPreferences.getInstance(activity).currency);
        uri.appendQueryParameter("product_id", productId);
        new ApiClient(activity).sendGetRequest(activity, JsonProduct.class, uri, tag,
                new ResponseCallback<>(new LiveDataCallback<>(repository, result, activity, 17), 17));
        return result;
    }

    /** One page (from 1) of a provider's games of a type, those whose name holds the search text. */
    public MutableLiveData<JsonProductGameList> getGameList(Context context, String gameType, String wallet, int page, String search, String tag) {
        MutableLiveData<JsonProductGameList> result = LiveDataHelper.create(repository);
        UserPreferences preferences = UserPreferences.getInstance(context);
        Uri.Builder uri = Uri.parse(ApiClient.getBaseUrl(context) + "api/" + ApiClient.getApiVersion(context) + "/product-game-list").buildUpon();
        uri.appendQueryParameter("lang", preferences.language);
        uri.appendQueryParameter("cur", preferences.currency);
        uri.appendQueryParameter("game_type", gameType);
        uri.appendQueryParameter("wallet", wallet);
        uri.appendQueryParameter("page", String.valueOf(page));
        uri.appendQueryParameter("search", search);
        new ApiClient(context).sendGetRequest(context, JsonProductGameList.class, uri, tag,
                new ResponseCallback<>(new LiveDataCallback<>(result, 0), 0));
        return result;
    }
}
