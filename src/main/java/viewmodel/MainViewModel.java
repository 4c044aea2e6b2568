package viewmodel;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import base.BaseRepository;
import base.LoadingState;

import com.evneren.hfiveasia.server.data.JsonHome;

import prefs.UserPreferences;
import repository.HomeRepository;

/**
 * The main screen's data: the home call, sent once per screen; its home tab shares the answer.
 */
public class MainViewModel extends base.BaseViewModel {

    public final HomeRepository repository = new HomeRepository();

    public MutableLiveData<JsonHome> homeData;

    @Override
    public BaseRepository getRepository() {
        return repository;
    }

    public MutableLiveData<JsonHome> getHomeData(Activity activity, String language, String currency, boolean showLoading, String tag) {
        if (homeData == null) {
            if (showLoading) {
                repository.loadingState.setValue(LoadingState.DISPLAY_DIALOG_LOADING);
            }
            String appsFlyerId = UserPreferences.getInstance(activity).preferences.getString("appsFlyerId", "");
            homeData = repository.getHome(activity, language, currency, appsFlyerId, tag);
        }
        return homeData;
    }
}
