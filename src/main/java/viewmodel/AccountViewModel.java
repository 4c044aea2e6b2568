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

import event.AppEvent;
import network.ApiClient;
import network.ApiListener;
import network.ApiRequests;
import repository.AccountRepository;
import repository.LiveDataCallback;

/** The member's account: profile, password, referral, logout, and the app's update check. */
public class AccountViewModel extends BaseViewModel {

    public final AccountRepository repository = new AccountRepository();

    @Override
    public BaseRepository getRepository() {
        return repository;
    }

    private <T> MutableLiveData<T> get(Context context, Class<T> type, String call, String tag) {
        MutableLiveData<T> liveData = new MutableLiveData<>();
        repository.loadingState.setValue(LoadingState.FULL_PAGE_LOADING);
        ApiRequests.get(context, type, call, tag, new LiveDataCallback<>(repository, liveData, 0));
        return liveData;
    }

    public MutableLiveData<JsonMemberProfile> getProfile(Context context, String tag) {
        return get(context, JsonMemberProfile.class, "member-profile", tag);
    }

    public MutableLiveData<JsonReferral> getReferral(Context context, String tag) {
        return get(context, JsonReferral.class, "referral", tag);
    }

    public MutableLiveData<Boolean> changePassword(Context context, String current, String password, String confirmation, String tag) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        repository.loadingState.setValue(LoadingState.DISPLAY_DIALOG_LOADING);
        ApiRequests.post(context, Boolean.class, "change-password", tag, new LiveDataCallback<>(repository, liveData, 0),
                "current_password", current, "new_password", password, "new_password_confirmation", confirmation);
        return liveData;
    }

    /** Ends the session on the server; the caller ends it in the app whatever the answer. */
    public void logout(Context context, String tag, Runnable done) {
        ApiRequests.post(context, Boolean.class, "logout", tag, new LiveDataCallback<Boolean>(null, 0) {
            @Override
            public void onResult(Boolean result) {
                done.run();
            }

            @Override
            public void onFailure(JsonError error, int statusCode) {
                done.run();
            }
        });
    }

    /** Asks for the latest app version and posts it as an AppEvent to the screens that listen. */
    public void checkAppVersion(Context context, String tag) {
        Uri.Builder builder = Uri.parse(ApiRequests.url(context, "apk-version")).buildUpon();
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
