/*
 * Parses the campaigns from a JSON argument and lists each present lunar level with its pending
 * tickets. Deposit and Promotion call the parent fragment's CampaignDialogListener, and the
 * listener is also told on each dismissal.
 */
package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonLunarCampaignList;
import com.google.gson.Gson;

/** The lunar campaign levels ("ARG_STRING", JSON of JsonLunarCampaignList.Campaigns) with their pending tickets. */
public class CampaignDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        JsonLunarCampaignList.Campaigns campaigns = new Gson().fromJson(requireArguments().getString("ARG_STRING"),
                JsonLunarCampaignList.Campaigns.class);
        StringBuilder message = new StringBuilder();
        String url = null;
        // Level 1 is read before level 2, and a null level is skipped.
        for (JsonLunarCampaignList.LunarLevel level : new JsonLunarCampaignList.LunarLevel[]{
                campaigns.lunar_festival_level_1, campaigns.lunar_festival_level_2}) {
            if (level != null) {
                // Each level adds one line, such as "Level A: 3" plus a newline; trim later
                // removes the final newline.
                message.append(level.name).append(": ").append(level.pending_ticket).append('\n');
                // Keeps the first non-null URL in level order. Example: if level 1's url is null
                // and level 2's is "x", the result is "x".
                url = url == null ? level.url : url;
            }
        }
        // Copied into an effectively final local so the button lambda can capture it.
        String promotionUrl = url;
        // Cast once at build time and captured by both button lambdas, so the parent fragment must
        // implement CampaignDialogListener.
        CampaignDialogListener listener = (CampaignDialogListener) getParentFragment();
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.lunar_campaign)
                .setMessage(message.toString().trim())
                .setPositiveButton(R.string.deposit, (dialog, which) -> listener.openDeposit())
                .setNeutralButton(R.string.main_tab_promotion, (dialog, which) -> listener.openPromotion(promotionUrl))
                .setNegativeButton(R.string.close, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Checked here, so a dismissal without a listening parent does nothing.
        if (getParentFragment() instanceof CampaignDialogListener) {
            ((CampaignDialogListener) getParentFragment()).onCampaignDialogClosed();
        }
    }
}
