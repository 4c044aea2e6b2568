/*
 * Records the transfer target picked from the to-account dropdown, using the id of the item at the
 * tapped position, and clears that field's error; nothing else reacts here.
 */
package walletview;

import android.view.View;
import android.widget.AdapterView;

import com.evneren.hfiveasia.module.wallet.ui.ActivityTransfer;

import account.AccountItem;

public class TargetAccountListener implements AdapterView.OnItemClickListener {

    private final ActivityTransfer activity;

    public TargetAccountListener(ActivityTransfer activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.toAccountId = ((AccountItem) activity.toAccountInput.getAdapter().getItem(position)).id;
        activity.toAccountLayout.setError(null);
    }
}
