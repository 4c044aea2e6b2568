/*
 * Loads promotion lists for a screen: each fetch marks the repository as loading the full page,
 * sends a GET with language, currency and promotion type as query parameters, and returns a new
 * LiveData that the callback fills.
 */
package promo;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import base.BaseRepository;
import base.BaseViewModel;
import base.LoadingState;

import com.evneren.hfiveasia.server.data.JsonPromotionList;

import network.ApiClient;
import network.ApiRequests;
import network.ResponseCallback;
import repository.LiveDataCallback;

public class PromotionViewModel extends BaseViewModel {

    /**
     * One repository per view model, returned by getRepository, so the screen can observe its
     * loading state.
     */
    public final BaseRepository repository = new BaseRepository();

    @Override
    public BaseRepository getRepository() {
        return repository;
    }

    /** The promotions of one type, all of them for an empty type. */
    public MutableLiveData<JsonPromotionList> fetchPromotionList(Context context, String lang, String currency, String promoType, String tag) {
        MutableLiveData<JsonPromotionList> liveData = new MutableLiveData<>();
        repository.loadingState.setValue(LoadingState.FULL_PAGE_LOADING);
        // appendQueryParameter encodes each value, and an empty promoType is still sent as an
        // empty promo_type parameter.
        Uri.Builder builder = Uri.parse(ApiRequests.url(context, "promotion-list")).buildUpon()
                .appendQueryParameter("lang", lang)
                .appendQueryParameter("cur", currency)
                .appendQueryParameter("promo_type", promoType);
        new ApiClient(context).sendGetRequest(context, JsonPromotionList.class, builder, tag, new ResponseCallback<>(new LiveDataCallback<>(repository, liveData, 0), 0));
        return liveData;
    }
}
