/*
 * Observes the deposit screen: a LoadingState goes to the activity, and deposit data builds the
 * pager, its tabs and the page change callback.
 */
package walletview;

import androidx.lifecycle.Observer;

import com.evneren.hfiveasia.module.wallet.ui.ActivityDeposit;
import com.evneren.hfiveasia.server.data.JsonPreDeposit;
import com.google.android.material.tabs.TabLayoutMediator;

import base.LoadingState;
import dialog.DepositPageChangeCallback;

/**
 * The deposit screen's page state, and its deposit methods: one tab and one page each.
 */
public class DepositObserver implements Observer<Object> {

    private final ActivityDeposit activity;

    public DepositObserver(ActivityDeposit activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        if (value instanceof LoadingState) {
            activity.showLoadingState((LoadingState) value);
            return;
        }
        JsonPreDeposit deposit = (JsonPreDeposit) value;
        // Pages and tab titles both index deposit_channel, so tab i names page i.
        activity.viewPager.setAdapter(new DepositPagerAdapter(activity, deposit));
        // The mediator is attached after the adapter is set, which attach needs.
        new TabLayoutMediator(activity.tab, activity.viewPager,
                (tab, position) -> tab.setText(deposit.deposit_channel[position].name)).attach();
        activity.pageChangeCallback = new DepositPageChangeCallback(activity);
        // The callback is kept on the activity as well as being registered.
        activity.viewPager.registerOnPageChangeCallback(activity.pageChangeCallback);
    }
}
