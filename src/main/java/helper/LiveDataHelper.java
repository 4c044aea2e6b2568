package helper;

import androidx.lifecycle.MutableLiveData;

import base.BaseRepository;

public final class LiveDataHelper {

    private LiveDataHelper() {
    }

    /**
     * A new holder for one request's result, made for the repository that sends it.
     */
    public static <T> MutableLiveData<T> create(BaseRepository repository) {
        return new MutableLiveData<>();
    }
}
