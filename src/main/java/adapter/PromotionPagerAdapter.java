package adapter;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

/** The promotion tabs (index 0): the shared pager adapter, made from a fragment's manager. */
public class PromotionPagerAdapter extends ProductPagerAdapter {

    public PromotionPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, int index) {
        super(fragmentManager, lifecycle);
    }
}
