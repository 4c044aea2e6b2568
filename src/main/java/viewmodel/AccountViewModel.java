package viewmodel;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import base.BaseRepository;
import base.BaseViewModel;
import base.LoadingState;

import com.evneren.hfiveasia.server.data.JsonApkVersion;
import com.evneren.hfiveasia.server.data.JsonError;
import com.evneren.hfiveasia.server.data.JsonMemberProfile;
import com.evneren.hfiveasia.server.data.JsonReferral;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import event.AppEvent;
import helper.LiveDataHelper;
import network.ApiClient;
import network.ApiListener;
import network.ResponseCallback;
import prefs.UserPreferences;
import repository.AccountRepository;
import repository.LiveDataCallback;

/** The member's account: profile, password, referral, logout, and the app's update check. */
public class AccountViewModel extends BaseViewModel {

    public final AccountRepository repository = new AccountRepository();

    @Override
    public BaseRepository getRepository() {
        return repository;
    }

    private static String url(Context context, String call) {
        return ApiClient.getBaseUrl(context) + "api/" + ApiClient.getApiVersion(context) + "/" + call;
    }

    private static HashMap<String, String> form(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("lang", UserPreferences.getInstance(context).language);
        params.put("cur", UserPreferences.getInstance(context).currency);
        return params;
    }

    private <T> MutableLiveData<T> get(Context context, Class<T> type, String call, String tag) {
        MutableLiveData<T> liveData = LiveDataHelper.create(repository);
        repository.loadingState.setValue(LoadingState.FULL_PAGE_LOADING);
        Uri.Builder builder = Uri.parse(url(context, call)).buildUpon()
                .appendQueryParameter("lang", UserPreferences.getInstance(context).language)
                .appendQueryParameter("cur", UserPreferences.getInstance(context).currency);
        new ApiClient(context).sendGetRequest(context, type, builder, tag, new ResponseCallback<>(new LiveDataCallback<>(repository, liveData, 0), 0));
        return liveData;
    }

    private MutableLiveData<Boolean> post(Context context, String call, HashMap<String, String> params, String tag) {
        MutableLiveData<Boolean> liveData = LiveDataHelper.create(repository);
        repository.loadingState.setValue(LoadingState.DISPLAY_DIALOG_LOADING);
        new ApiClient(context).postRequest(context, Boolean.class, url(context, call), params, tag, new ResponseCallback<>(new LiveDataCallback<>(repository, liveData, 0), 0));
        return liveData;
    }

    public MutableLiveData<JsonMemberProfile> getProfile(Context context, String tag) {
        return get(context, JsonMemberProfile.class, "member-profile", tag);
    }

    public MutableLiveData<JsonReferral> getReferral(Context context, String tag) {
        return get(context, JsonReferral.class, "referral", tag);
    }

    public MutableLiveData<Boolean> changePassword(Context context, String current, String password, String confirmation, String tag) {
        HashMap<String, String> params = form(context);
        params.put("current_password", current);
        params.put("new_password", password);
        params.put("new_password_confirmation", confirmation);
        return post(context, "change-password", params, tag);
    }

    /** Ends the session on the server; the caller ends it in the app whatever the answer. */
    public void logout(Context context, String tag, Runnable done) {
        new ApiClient(context).postRequest(context, Boolean.class, url(context, "logout"), form(context), tag, new ApiListener<Boolean>() {
            @Override
            public void onResponse(Boolean result) {
                done.run();
            }

            @Override
            public void onError(JsonError error, int statusCode) {
                done.run();
            }
        });
    }

    /** Asks for the latest app version and posts it as an AppEvent to the screens that listen. */
    public void checkAppVersion(Context context, String tag) {
        Uri.Builder builder = Uri.parse(url(context, "apk-version")).buildUpon();
        new ApiClient(context).sendGetRequest(context, JsonApkVersion.class, builder, tag, new ApiListener<JsonApkVersion>() {
            @Override
            public void onResponse(JsonApkVersion result) {
                EventBus.getDefault().post(new AppEvent(result));
            }

            @Override
            public void onError(JsonError error, int statusCode) {
                // no update offered
            }
        });
    }
}
