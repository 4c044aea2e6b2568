package walletmodel;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.evneren.hfiveasia.server.data.JsonPreDeposit;

import base.BaseViewModel;
import base.LoadingState;
import network.ApiRequests;
import repository.LiveDataCallback;
import repository.TransferRepository;

/** Deposit and transfer screens: their requests report to one TransferRepository. */
public class DepositViewModel extends BaseViewModel {

    public final TransferRepository repository = new TransferRepository();

    @Override
    public TransferRepository getRepository() {
        return repository;
    }

    /** The deposit methods and their accounts. The token and language are the member's own, which ApiRequests sends. */
    public MutableLiveData<JsonPreDeposit> fetchDeposit(Activity activity, String token, String language, String tag) {
        MutableLiveData<JsonPreDeposit> result = new MutableLiveData<>();
        repository.loadingState.setValue(LoadingState.FULL_PAGE_LOADING);
        ApiRequests.get(activity, JsonPreDeposit.class, "deposit", tag, new LiveDataCallback<>(repository, result, activity, 0));
        return result;
    }
}
