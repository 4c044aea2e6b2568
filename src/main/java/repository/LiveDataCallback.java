package repository;

import androidx.lifecycle.MutableLiveData;

import base.BaseRepository;
import base.LoadingState;

import com.evneren.hfiveasia.server.data.JsonError;

/**
 * Keeps a request's result in its LiveData and reports the outcome to the repository's loading
 * state, when there is a repository.
 */
public class LiveDataCallback<T> {

    public final BaseRepository repository;

    public final MutableLiveData<T> liveData;

    public final int requestType;

    public LiveDataCallback(MutableLiveData<T> liveData, int requestType) {
        this(null, liveData, requestType);
    }

    public LiveDataCallback(BaseRepository repository, MutableLiveData<T> liveData, int requestType) {
        this.repository = repository;
        this.liveData = liveData;
        this.requestType = requestType;
    }

    public void onResult(T result) {
        if (repository != null) {
            repository.loadingState.setValue(LoadingState.SUCCESS_API);
        }
        liveData.setValue(result);
    }

    public void onFailure(JsonError error, int statusCode) {
        if (repository != null) {
            repository.loadingState.setValue(LoadingState.FULL_PAGE_FAIL);
        }
    }
}
