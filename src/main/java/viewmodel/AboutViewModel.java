package viewmodel;

import base.BaseRepository;
import base.BaseViewModel;
import base.LoadingState;

/** The about screens show what the app holds (home data, the chat window): no request of their own. */
public class AboutViewModel extends BaseViewModel {

    public final BaseRepository repository = new BaseRepository();

    public AboutViewModel() {
        repository.loadingState.setValue(LoadingState.SUCCESS_API);
    }

    @Override
    public BaseRepository getRepository() {
        return repository;
    }
}
