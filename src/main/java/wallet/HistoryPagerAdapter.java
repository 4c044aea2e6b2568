/*
 * Builds the history tabs: one HistoryFragment per entry of TYPES, told its type through the
 * HISTORY_TYPE argument, with only the shown tab resumed.
 */
package wallet;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class HistoryPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The order here sets the tab order. getCount follows the length, so adding a type adds a tab.
     */
    public static final String[] TYPES = {"all", "deposit", "withdraw", "transfer", "promotion", "bonus", "product"};

    public HistoryPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        arguments.putString("HISTORY_TYPE", TYPES[position]);
        Fragment page = new HistoryFragment();
        page.setArguments(arguments);
        return page;
    }

    @Override
    public int getCount() {
        return TYPES.length;
    }
}
