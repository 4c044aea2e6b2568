package walletview;

import androidx.viewpager.widget.ViewPager;

/**
 * The history pager's page listener. Each page loads its own rows, so a page change needs nothing
 * more than the pager's own behaviour.
 */
public class HistoryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
}
