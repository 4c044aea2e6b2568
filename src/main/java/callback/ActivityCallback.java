package callback;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.evneren.hfiveasia.module.product.ui.ActivityGameList;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import base.BaseActivity;
import base.LoadingState;

/**
 * A product screen's callback (its index, 27 to 29, is its caller's): names the game list's
 * provider tabs, and shows a screen's page state (its retry starts the screen over).
 */
public class ActivityCallback implements TabLayoutMediator.TabConfigurationStrategy, Observer<LoadingState> {

    public final Activity activity;

    public ActivityCallback(int type, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setText(((ActivityGameList) activity).providers.get(position).provider);
    }

    @Override
    public void onChanged(LoadingState state) {
        ((BaseActivity) activity).showLoadingState(state);
    }
}
