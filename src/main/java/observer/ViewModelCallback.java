/*
 * Forwards each loading state to the fragment's host activity. When the fragment has no host, or
 * the host is not a BaseActivity, the state is dropped.
 */
package observer;

import androidx.lifecycle.Observer;

import base.BaseActivity;
import base.LoadingState;

import com.evneren.hfiveasia.module.benefit.ui.FragmentPromotion;

/** The promotions' page state, shown by the host screen. */
public class ViewModelCallback implements Observer<LoadingState> {

    private final FragmentPromotion fragment;

    public ViewModelCallback(int index, FragmentPromotion fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(LoadingState state) {
        if (fragment.getActivity() instanceof BaseActivity) {
            ((BaseActivity) fragment.getActivity()).showLoadingState(state);
        }
    }
}
