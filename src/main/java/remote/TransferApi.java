package remote;

import android.content.Context;
import android.text.TextUtils;

import com.evneren.hfiveasia.server.data.JsonPreTransfer;
import com.evneren.hfiveasia.server.data.JsonTransferWallet;

import network.ApiRequests;
import repository.LiveDataCallback;

/** The transfer screen's requests. */
public final class TransferApi {

    private TransferApi() {
    }

    /**
     * The wallets with their balances and the promotions a transfer may claim. The token and language
     * are the member's own, which ApiRequests sends; a non-empty wallet keeps only the promotions that apply to it.
     */
    public static void getPreTransfer(Context context, String token, String language, String wallet, String tag,
                                      LiveDataCallback<JsonPreTransfer> callback) {
        ApiRequests.get(context, JsonPreTransfer.class, "transfer", tag, callback,
                TextUtils.isEmpty(wallet) ? new String[0] : new String[]{"wallet", wallet});
    }

    /** Moves amount from one wallet to another, claiming the promotion unless it is 0. */
    public static void transfer(Context context, String fromWallet, String toWallet, String amount, int promotionId, String tag,
                                LiveDataCallback<JsonTransferWallet> callback) {
        ApiRequests.post(context, JsonTransferWallet.class, "transfer", tag, callback,
                "from_wallet", fromWallet, "to_wallet", toWallet, "amount", amount,
                "promotion_id", String.valueOf(promotionId), "promo_code", "");
    }
}
