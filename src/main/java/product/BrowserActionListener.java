package product;

import androidx.lifecycle.Observer;

import com.evneren.hfiveasia.module.product.ui.ActivityBrowserWithoutToolbar;

import base.LoadingState;
import fab.FabClickListener;

/** The game page's close button (closes it as Back does) and its page state. */
public class BrowserActionListener implements FabClickListener, Observer<LoadingState> {

    public final ActivityBrowserWithoutToolbar activity;

    public BrowserActionListener(ActivityBrowserWithoutToolbar activity) {
        this.activity = activity;
    }

    @Override
    public void onFabClick() {
        activity.onBackPressed();
    }

    @Override
    public void onChanged(LoadingState state) {
        activity.showLoadingState(state);
    }
}
