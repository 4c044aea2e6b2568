package walletlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonPreTransfer;

import java.util.ArrayList;
import java.util.Locale;

import wallet.TransferScreen;

/**
 * The wallets in a grid of the given number of columns, each with its balance. Tapping a wallet's
 * name tells nameListener, tapping its balance tells balanceListener; both show the wallet's details.
 */
public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.Holder> {

    public TransferScreen nameListener;
    public TransferScreen balanceListener;
    public ArrayList<JsonPreTransfer.Products> wallets = new ArrayList<>();

    /** The grid's layout manager sets the columns. */
    public WalletAdapter(int columns) {
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        JsonPreTransfer.Products wallet = wallets.get(position);
        String amount = String.format(Locale.US, "%.2f", wallet.balance);
        holder.name.setText(wallet.wallet_name);
        holder.balance.setText(amount);
        holder.name.setOnClickListener(v -> nameListener.showWalletDetails(wallet.wallet_name, amount));
        holder.balance.setOnClickListener(v -> balanceListener.showWalletDetails(wallet.wallet_name, amount));
    }

    @Override
    public int getItemCount() {
        return wallets.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        final TextView name;
        final TextView balance;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.walletName);
            balance = view.findViewById(R.id.walletBalance);
        }
    }
}
