/*
 * Lists terms entries in a RecyclerView, each item_terms row showing one item's title and
 * description. The list is fixed at construction, and the adapter only reads it.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evneren.hfiveasia.R;

import java.util.ArrayList;

import model.TermsItem;

public class TermsAdapter extends RecyclerView.Adapter<TermsAdapter.Holder> {

    public final ArrayList<TermsItem> items;

    public TermsAdapter(ArrayList<TermsItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_terms, parent, false));
    }

    /**
     * Looks up both text views on every bind, since the holder keeps no references to them.
     */
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.termsTitle)).setText(items.get(position).title);
        ((TextView) holder.itemView.findViewById(R.id.termsDescription)).setText(items.get(position).description);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A bare holder; the row's views are found in onBindViewHolder.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        Holder(View view) {
            super(view);
        }
    }
}
