/*
 * Handles a tap for the home fragment, chosen by a numeric type. Only type 7 acts, opening the
 * deposit flow through the fragment; other types do nothing.
 */
package listener;

import android.view.View;

import com.evneren.hfiveasia.module.main.ui.FragmentHome;

public class ClickHandler implements View.OnClickListener {

    public final int type;
    public final FragmentHome fragment;

    public ClickHandler(int type, FragmentHome fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (type == 7) {
            fragment.openDeposit();
        }
    }
}
