/*
 * Home screen view model: it gives the screens its HomeRepository and fetches the home data once,
 * keeping the LiveData so that later calls reuse it.
 */
package viewmodel;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import base.BaseRepository;

import com.evneren.hfiveasia.server.data.JsonHome;

import prefs.UserPreferences;
import repository.HomeRepository;

public class MainViewModel extends base.BaseViewModel {

    public final HomeRepository repository = new HomeRepository();

    public MutableLiveData<JsonHome> homeData;

    @Override
    public BaseRepository getRepository() {
        return repository;
    }

    /**
     * The first call reads the stored appsFlyerId (empty when none is stored) and asks the
     * repository. Every later call returns that same LiveData, whatever arguments it is given.
     */
    public MutableLiveData<JsonHome> getHomeData(Activity activity, String language, String currency, boolean showLoading, String tag) {
        if (homeData == null) {
            String appsFlyerId = UserPreferences.getInstance(activity).preferences.getString("appsFlyerId", "");
            homeData = repository.getHome(activity, language, currency, appsFlyerId, tag);
        }
        return homeData;
    }
}
