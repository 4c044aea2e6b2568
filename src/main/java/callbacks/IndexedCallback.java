package callbacks;

import androidx.lifecycle.Observer;

import base.BaseActivity;
import base.LoadingState;

import com.evneren.hfiveasia.module.about.ui.FragmentLiveChat;

/** 10: the live chat's page state, shown by its host screen. */
public class IndexedCallback implements Observer<LoadingState> {

    private final int index;
    private final Object owner;

    public IndexedCallback(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public void onChanged(LoadingState state) {
        if (index == 10 && ((FragmentLiveChat) owner).getActivity() instanceof BaseActivity) {
            ((BaseActivity) ((FragmentLiveChat) owner).getActivity()).showLoadingState(state);
        }
    }
}
