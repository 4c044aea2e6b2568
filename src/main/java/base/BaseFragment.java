package base;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

/**
 * A screen part hosted by a BaseActivity, sharing its page states.
 */
public abstract class BaseFragment extends Fragment {

    /** The tag of the fragment's requests, which it cancels when it goes. */
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    /** The tag of this part's requests, so it can cancel its own. */
    public String getRequestTag() {
        return getClass().getSimpleName();
    }

    public void observeViewModel(BaseViewModel viewModel) {
        observeViewModel(viewModel, state -> ((BaseActivity) requireActivity()).showLoadingState(state));
    }

    public void observeViewModel(BaseViewModel viewModel, Observer<? super LoadingState> observer) {
        viewModel.getRepository().loadingState.observe(this, observer);
    }
}
