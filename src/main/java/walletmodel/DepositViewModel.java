package walletmodel;

import android.app.Activity;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.evneren.hfiveasia.server.data.JsonPreDeposit;

import base.BaseViewModel;
import base.LoadingState;
import network.ApiClient;
import network.ApiRequests;
import network.ResponseCallback;
import prefs.UserPreferences;
import repository.LiveDataCallback;
import repository.TransferRepository;

/** Deposit and transfer screens: their requests report to one TransferRepository. */
public class DepositViewModel extends BaseViewModel {

    public final TransferRepository repository = new TransferRepository();

    @Override
    public TransferRepository getRepository() {
        return repository;
    }

    /**
     * Asks for the deposit methods and their accounts. The token is the member's session, which
     * ApiClient sends as its Bearer header.
     */
    public MutableLiveData<JsonPreDeposit> fetchDeposit(Activity activity, String token, String language, String tag) {
        MutableLiveData<JsonPreDeposit> result = new MutableLiveData<>();
        repository.loadingState.setValue(LoadingState.FULL_PAGE_LOADING);
        Uri.Builder builder = Uri.parse(ApiRequests.url(activity, "deposit")).buildUpon()
                .appendQueryParameter("lang", language)
                .appendQueryParameter("cur", UserPreferences.getInstance(activity).currency);
        new ApiClient(activity).sendGetRequest(activity, JsonPreDeposit.class, builder, tag,
                new ResponseCallback<>(new LiveDataCallback<>(repository, result, activity, 0), 0));
        return result;
    }
}
