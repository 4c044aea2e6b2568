package tabs;

import androidx.viewpager2.widget.ViewPager2;

import com.evneren.hfiveasia.module.benefit.ui.FragmentPromotion;

import java.util.ArrayList;

import model.PromotionType;

/** Remembers the promotions tab shown, so a rebuilt pager opens on it again. */
public class TabPageCallback extends ViewPager2.OnPageChangeCallback {

    private final FragmentPromotion fragment;

    public TabPageCallback(FragmentPromotion fragment, ArrayList<PromotionType> types, int index) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectedTab = position;
    }
}
