package pager;

import androidx.viewpager2.widget.ViewPager2;

import com.evneren.hfiveasia.module.product.ui.ActivityGameList;

/** The game list's page changes: 3 keeps the chosen provider and redraws the menu for its page. */
public class PageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final int type;

    public final ActivityGameList activity;

    public PageChangeCallback(int type, ActivityGameList activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        switch (type) {
            case 3:
                activity.selectedPosition = position;
                activity.invalidateOptionsMenu();
                break;
        }
    }
}
