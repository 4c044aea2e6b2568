/*
 * Sends the welcome and registration requests through ApiClient and reports them to one
 * RegisterRepository, whose loading state the screens watch. The version check returns a fresh
 * LiveData on each call. Registration and OTP answers instead land in the repository's own
 * registerResult and otpResult, so observers of those fields see every submission.
 */
package viewmodel;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import base.BaseRepository;
import base.BaseViewModel;
import base.LoadingState;

import com.evneren.hfiveasia.server.data.JsonApkVersion;
import com.evneren.hfiveasia.server.data.JsonRegister;
import com.evneren.hfiveasia.server.data.JsonRegisterOtp;

import helper.LiveDataHelper;

import java.util.Map;

import network.ApiClient;
import network.ApiRequests;
import network.ResponseCallback;

import repository.LiveDataCallback;
import repository.RegisterRepository;

/** The welcome and registration screens' requests. */
public class RegisterViewModel extends BaseViewModel {

    public final RegisterRepository repository = new RegisterRepository();

    @Override
    public BaseRepository getRepository() {
        return repository;
    }

    /**
     * The app's version record (update offered or forced). showLoading covers the page while it
     * loads; a failed check shows nothing, so the welcome screen stays usable.
     */
    public LiveData<JsonApkVersion> loadApkVersion(Context context, String language, String currency, Boolean showLoading, String tag) {
        MutableLiveData<JsonApkVersion> liveData = LiveDataHelper.create(repository);
        // Language, currency and the fixed platform value go as query parameters on the
        // apk-version address.
        Uri.Builder builder = Uri.parse(ApiRequests.url(context, "apk-version")).buildUpon().appendQueryParameter("lang", language)
                .appendQueryParameter("cur", currency).appendQueryParameter("platform", "android");
        if (showLoading) {
            repository.loadingState.setValue(LoadingState.FULL_PAGE_LOADING);
        }
        // The callback gets the repository only when showLoading is set, matching the loading page
        // raised above. The same request number, 24, goes to both callbacks.
        new ApiClient(context).sendGetRequest(context, JsonApkVersion.class, builder, tag,
                new ResponseCallback<>(new LiveDataCallback<>(showLoading ? repository : null, liveData, 24), 24));
        return liveData;
    }

    /** Posts the form under the loading dialog; the answer lands in result, a refusal in error. */
    public static <T> void post(Context context, BaseRepository repository, Class<T> type, String name, Map<String, String> params,
                                String tag, MutableLiveData<T> result, int requestType) {
        // The dialog loading state is set before the request leaves. The callback receives the
        // same repository and request number.
        repository.loadingState.setValue(LoadingState.DISPLAY_DIALOG_LOADING);
        new ApiClient(context).postRequest(context, type, ApiRequests.url(context, name), params, tag,
                new ResponseCallback<>(new LiveDataCallback<>(repository, result, requestType), requestType));
    }

    /**
     * Callers observe repository.registerResult rather than a return value, since post returns
     * nothing.
     */
    public void register(Context context, Map<String, String> params, String tag) {
        post(context, repository, JsonRegister.class, "register", params, tag, repository.registerResult, 2);
    }

    /**
     * Works like register, but posts to register-otp with request number 4, and callers observe
     * repository.otpResult.
     */
    public void requestOtp(Context context, Map<String, String> params, String tag) {
        post(context, repository, JsonRegisterOtp.class, "register-otp", params, tag, repository.otpResult, 4);
    }
}
