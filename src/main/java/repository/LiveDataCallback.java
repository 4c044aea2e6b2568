package repository;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import base.BaseRepository;
import base.LoadingState;

import com.evneren.hfiveasia.server.data.JsonError;

/**
 * Keeps a request's result in its LiveData and reports the outcome to the repository, when there
 * is one: a refused form (422) on a screen that shows the server's messages hides the loading
 * state and hands the JsonError on; any other failure shows the failure page.
 */
public class LiveDataCallback<T> {

    public final BaseRepository repository;

    public final MutableLiveData<T> liveData;

    public final Activity activity;

    public final int requestType;

    public LiveDataCallback(MutableLiveData<T> liveData, int requestType) {
        this(null, liveData, null, requestType);
    }

    public LiveDataCallback(BaseRepository repository, MutableLiveData<T> liveData, int requestType) {
        this(repository, liveData, null, requestType);
    }

    public LiveDataCallback(BaseRepository repository, MutableLiveData<T> liveData, Activity activity, int requestType) {
        this.repository = repository;
        this.liveData = liveData;
        this.activity = activity;
        this.requestType = requestType;
    }

    public void onResult(T result) {
        if (repository != null) {
            repository.loadingState.setValue(LoadingState.SUCCESS_API);
        }
        liveData.setValue(result);
    }

    public void onFailure(JsonError error, int statusCode) {
        if (repository != null && statusCode == 422 && repository.error.hasObservers()) {
            repository.loadingState.setValue(LoadingState.SUCCESS_API);
            repository.error.setValue(error);
        } else if (repository != null) {
            repository.loadingState.setValue(LoadingState.FULL_PAGE_FAIL);
        }
    }
}
