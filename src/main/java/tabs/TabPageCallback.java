package tabs;

import androidx.viewpager2.widget.ViewPager2;

import com.evneren.hfiveasia.module.benefit.ui.FragmentPromotion;

import java.util.ArrayList;

import model.PromotionType;

/** 0: remembers the promotions tab shown, so a rebuilt pager opens on it again. */
public class TabPageCallback extends ViewPager2.OnPageChangeCallback {

    private final FragmentPromotion fragment;
    private final ArrayList<PromotionType> types;
    private final int index;

    public TabPageCallback(FragmentPromotion fragment, ArrayList<PromotionType> types, int index) {
        this.fragment = fragment;
        this.types = types;
        this.index = index;
    }

    @Override
    public void onPageSelected(int position) {
        if (index == 0 && position < types.size()) {
            fragment.selectedTab = position;
        }
    }
}
