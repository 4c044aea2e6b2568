/*
 * Reacts to the transfer screen's LiveData values; the type given at construction decides how each
 * value is cast, so every instance must observe data of the matching class. Type 1 fills the
 * screen from pre-transfer data: wallets go to the grid, to the source and target lists and to the
 * promotion list, and then the source balance and the Max and Clear buttons are set up. Type 2
 * reports a completed transfer and fetches the data again, which comes back through type 1. Type 3
 * puts a refusal's per-field messages on the input layouts.
 */
package walletview;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.wallet.ui.ActivityTransfer;
import com.evneren.hfiveasia.server.data.JsonError;
import com.evneren.hfiveasia.server.data.JsonPreTransfer;
import com.evneren.hfiveasia.server.data.JsonTransferWallet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import account.AccountItem;
import base.LoadingState;
import promotion.PromotionItem;
import walletlist.WalletAdapter;

/**
 * The transfer screen's observers: 0 the page state, 1 the wallets and promotions, 2 a finished
 * transfer, 3 a refused one (each message on its field).
 */
public class TransferObserver implements Observer<Object> {

    private final ActivityTransfer activity;
    private final int type;

    public TransferObserver(ActivityTransfer activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onChanged(Object value) {
        switch (type) {
            case 0:
                activity.showLoadingState((LoadingState) value);
                break;
            case 1:
                populate((JsonPreTransfer) value);
                break;
            case 2:
                JsonTransferWallet result = (JsonTransferWallet) value;
                // The message template receives the wallet and the new balance, the balance
                // formatted with two decimals in Locale.US.
                Toast.makeText(activity, activity.getString(R.string.transfer_done, result.wallet,
                        String.format(Locale.US, "%.2f", result.balance)), Toast.LENGTH_SHORT).show();
                activity.amountEditText.setText("");
                // Fetching again brings the balances after the transfer, so the grid and the Max
                // button use the new amounts.
                activity.fetchTransferData();
                break;
            default:
                JsonError error = (JsonError) value;
                // A null error, as set before each new request, clears all three field errors;
                // otherwise only the first message in each field's array is shown.
                activity.fromAccountLayout.setError(error == null || error.from_wallet == null ? null : error.from_wallet[0]);
                activity.toAccountLayout.setError(error == null || error.to_wallet == null ? null : error.to_wallet[0]);
                activity.amountLayout.setError(error == null || error.amount == null ? null
                        : error.amount[0]);
                // The promotion has no input layout of its own, so its message appears as a toast.
                if (error != null && error.promotion_id != null) {
                    Toast.makeText(activity, error.promotion_id[0], Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /** Sources list the wallets from main; targets start at the first product wallet. */
    private void populate(JsonPreTransfer data) {
        activity.promos = data.promos;
        // Copied into an ArrayList because the activity's populate methods take that type.
        ArrayList<JsonPreTransfer.Products> wallets = new ArrayList<>(Arrays.asList(data.products));
        activity.populateWallets(wallets);
        ArrayList<AccountItem> sources = new ArrayList<>();
        for (JsonPreTransfer.Products wallet : wallets) {
            sources.add(new AccountItem(wallet.wallet, wallet.wallet_name));
        }
        // Targets hold the same items rotated by one: with wallets A, B, C the targets are B, C,
        // A, so the default target differs from the default source; a single wallet is left as it
        // is.
        ArrayList<AccountItem> targets = new ArrayList<>(sources);
        if (targets.size() > 1) {
            targets.add(targets.remove(0));
        }
        activity.populateSourceAccounts(sources);
        activity.populateTargetAccounts(targets);
        ArrayList<PromotionItem> promotions = new ArrayList<>();
        // The first entry carries no id and stands for transferring without a promotion.
        PromotionItem none = new PromotionItem();
        none.name = activity.getString(R.string.no_promotion);
        promotions.add(none);
        for (JsonPreTransfer.Promos promo : data.promos) {
            PromotionItem item = new PromotionItem();
            item.id = promo.id;
            item.name = promo.name;
            item.details = promo.content;
            // Details are offered only when the content is non-empty.
            item.haveDetails = promo.content != null && !promo.content.isEmpty();
            item.image = promo.image == null ? null : promo.image.mobile;
            promotions.add(item);
        }
        activity.populatePromotions(promotions);
        // Runs after populateWallets so the lookup in the grid's adapter finds the new wallets.
        TransferClickListener.showSource(activity);
        activity.maxButton.setOnClickListener(new TransferClickListener(activity, 1));
        activity.clearButton.setOnClickListener(new TransferClickListener(activity, 2));
    }

    /** The wallet with this code, as the grid shows it. */
    public static JsonPreTransfer.Products wallet(ActivityTransfer activity, String code) {
        // Linear search through the adapter's wallets; a null code never matches, because equals
        // is called on each wallet's own code.
        for (JsonPreTransfer.Products wallet : ((WalletAdapter) activity.walletList.getAdapter()).wallets) {
            if (wallet.wallet.equals(code)) {
                return wallet;
            }
        }
        return null;
    }
}
