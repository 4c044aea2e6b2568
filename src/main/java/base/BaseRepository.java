package base;

import androidx.lifecycle.MutableLiveData;

/**
 * Holds the loading state that a screen's requests report and the screen observes.
 */
public class BaseRepository {

    public final MutableLiveData<LoadingState> loadingState = new MutableLiveData<>();
}
