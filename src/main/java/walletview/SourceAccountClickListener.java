/*
 * Records the transfer source picked from the from-account dropdown and clears its error. It then
 * calls TransferClickListener.showSource, with fromAccountId already set.
 */
package walletview;

import android.view.View;
import android.widget.AdapterView;

import com.evneren.hfiveasia.module.wallet.ui.ActivityTransfer;

import account.AccountItem;

public class SourceAccountClickListener implements AdapterView.OnItemClickListener {

    private final ActivityTransfer activity;

    public SourceAccountClickListener(ActivityTransfer activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the input's own adapter at the tapped position.
        activity.fromAccountId = ((AccountItem) activity.fromAccountInput.getAdapter().getItem(position)).id;
        activity.fromAccountLayout.setError(null);
        TransferClickListener.showSource(activity);
    }
}
