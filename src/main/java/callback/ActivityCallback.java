package callback;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.evneren.hfiveasia.module.product.ui.ActivityGameList;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import base.BaseActivity;
import base.LoadingState;
import model.ProductProvider;

/**
 * A product screen's callback, picked by index: 28 names the game list's provider tabs; 27 and 29
 * show a screen's page state (its retry starts the screen over).
 */
public class ActivityCallback implements TabLayoutMediator.TabConfigurationStrategy, Observer<LoadingState> {

    public final int type;

    public final Activity activity;

    public ActivityCallback(int type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        switch (type) {
            case 28:
                tab.setText(((ProductProvider) ((ActivityGameList) activity).providers.get(position)).provider);
                break;
        }
    }

    @Override
    public void onChanged(LoadingState state) {
        switch (type) {
            case 27:
            case 29:
                ((BaseActivity) activity).showLoadingState(state);
                break;
        }
    }
}
