package pager;

import androidx.viewpager2.widget.ViewPager2;

import com.evneren.hfiveasia.module.product.ui.ActivityGameList;

/** The game list's page changes: keeps the chosen provider and redraws the menu for its page. */
public class PageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final ActivityGameList activity;

    public PageChangeCallback(int type, ActivityGameList activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectedPosition = position;
        activity.invalidateOptionsMenu();
    }
}
