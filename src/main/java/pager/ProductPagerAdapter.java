package pager;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

/** The home page's game-type tabs: the shared pager adapter, made from a fragment's manager. */
public class ProductPagerAdapter extends adapter.ProductPagerAdapter {

    public ProductPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, int type) {
        super(fragmentManager, lifecycle);
    }
}
