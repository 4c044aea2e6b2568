/*
 * Writes each newly selected ViewPager2 page index into the deposit activity's currentPage, so the
 * activity always holds the page last selected.
 */
package dialog;

import androidx.viewpager2.widget.ViewPager2;

import com.evneren.hfiveasia.module.wallet.ui.ActivityDeposit;

public class DepositPageChangeCallback extends ViewPager2.OnPageChangeCallback {

    private final ActivityDeposit activity;

    public DepositPageChangeCallback(ActivityDeposit activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
    }
}
