package base;

import androidx.lifecycle.MutableLiveData;

import com.evneren.hfiveasia.server.data.JsonError;

/**
 * Holds the loading state that a screen's requests report and the screen observes, and the
 * server's messages for a refused form.
 */
public class BaseRepository {

    public final MutableLiveData<LoadingState> loadingState = new MutableLiveData<>();

    public final MutableLiveData<JsonError> error = new MutableLiveData<>();
}
