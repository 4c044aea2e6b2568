package viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import base.BaseRepository;

import com.evneren.hfiveasia.server.data.JsonHome;

import repository.HomeRepository;

/**
 * The home tab's data. The home call is the main screen's (one request per screen); the lunar
 * campaign list goes through this repository.
 */
public class HomeViewModel extends base.BaseViewModel {

    public final HomeRepository repository = new HomeRepository();

    @Override
    public BaseRepository getRepository() {
        return repository;
    }

    public MutableLiveData<JsonHome> getHome(FragmentActivity activity, String language, String currency, String appsFlyerId, String tag) {
        MainViewModel main = new ViewModelProvider(activity).get(MainViewModel.class);
        if (main.homeData == null) {
            main.homeData = repository.getHome(activity, language, currency, appsFlyerId, tag);
        }
        return main.homeData;
    }
}
