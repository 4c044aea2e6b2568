package observer;

import androidx.lifecycle.Observer;

import base.BaseActivity;
import base.LoadingState;

import com.evneren.hfiveasia.module.benefit.ui.FragmentPromotion;

/** 14: the promotions' page state, shown by the host screen. */
public class ViewModelCallback implements Observer<LoadingState> {

    private final int index;
    private final FragmentPromotion fragment;

    public ViewModelCallback(int index, FragmentPromotion fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(LoadingState state) {
        if (index == 14 && fragment.getActivity() instanceof BaseActivity) {
            ((BaseActivity) fragment.getActivity()).showLoadingState(state);
        }
    }
}
