package remote;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evneren.hfiveasia.server.data.JsonPreTransfer;
import com.evneren.hfiveasia.server.data.JsonTransferWallet;

import network.ApiClient;
import network.ApiRequests;
import network.ResponseCallback;
import prefs.UserPreferences;
import repository.LiveDataCallback;

/** The transfer screen's requests. */
public final class TransferApi {

    private TransferApi() {
    }

    /**
     * The wallets with their balances and the promotions a transfer may claim. The token is the
     * member's session, which ApiClient sends as its Bearer header; a non-empty wallet keeps only
     * the promotions that apply to it.
     */
    public static void getPreTransfer(Context context, String token, String language, String wallet, String tag,
                                      LiveDataCallback<JsonPreTransfer> callback) {
        Uri.Builder builder = Uri.parse(ApiRequests.url(context, "transfer")).buildUpon()
                .appendQueryParameter("lang", language)
                .appendQueryParameter("cur", UserPreferences.getInstance(context).currency);
        if (!TextUtils.isEmpty(wallet)) {
            builder.appendQueryParameter("wallet", wallet);
        }
        new ApiClient(context).sendGetRequest(context, JsonPreTransfer.class, builder, tag, new ResponseCallback<>(callback, 0));
    }

    /** Moves amount from one wallet to another, claiming the promotion unless it is 0. */
    public static void transfer(Context context, String fromWallet, String toWallet, String amount, int promotionId, String tag,
                                LiveDataCallback<JsonTransferWallet> callback) {
        ApiRequests.post(context, JsonTransferWallet.class, "transfer", tag, callback,
                "from_wallet", fromWallet, "to_wallet", toWallet, "amount", amount,
                "promotion_id", String.valueOf(promotionId), "promo_code", "");
    }
}
