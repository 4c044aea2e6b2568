/*
 * Fetches the home page data: getHome builds a GET address with the language, currency and
 * AppsFlyer id, and the answer reaches a new LiveData through ResponseCallback and
 * LiveDataCallback, which also set this repository's loading state.
 */
package repository;

import android.app.Activity;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import base.BaseRepository;

import com.evneren.hfiveasia.server.data.JsonHome;

import helper.LiveDataHelper;
import network.ApiClient;
import network.ResponseCallback;

public class HomeRepository extends BaseRepository {

    public MutableLiveData<JsonHome> getHome(Activity activity, String language, String currency, String appsFlyerId, String tag) {
        MutableLiveData<JsonHome> liveData = LiveDataHelper.create(this);
        Uri.Builder builder = Uri.parse(ApiClient.getBaseUrl(activity) + "api/" + ApiClient.getApiVersion(activity) + "/home").buildUpon();
        builder.appendQueryParameter("lang", language);
        builder.appendQueryParameter("cur", currency);
        builder.appendQueryParameter("appsflyer_id", appsFlyerId);
        // Passing this repository makes an answer set SUCCESS_API and a failure, other than a 422
        // while error has observers, set FULL_PAGE_FAIL.
        new ApiClient(activity).sendGetRequest(activity, JsonHome.class, builder, tag,
                new ResponseCallback<>(new LiveDataCallback<>(this, liveData, activity, 0), 0));
        return liveData;
    }
}
