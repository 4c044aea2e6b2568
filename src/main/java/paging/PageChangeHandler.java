/*
 * Records the home fragment's current tab each time the pager settles on a page, but only for an
 * instance made with type 2; others do nothing.
 */
package paging;

import androidx.viewpager2.widget.ViewPager2;

import com.evneren.hfiveasia.module.main.ui.FragmentHome;

public class PageChangeHandler extends ViewPager2.OnPageChangeCallback {

    public final int type;
    public final FragmentHome fragment;

    public PageChangeHandler(int type, FragmentHome fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (type == 2) {
            fragment.currentTab = position;
        }
    }
}
