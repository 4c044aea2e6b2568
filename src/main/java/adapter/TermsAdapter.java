package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evneren.hfiveasia.R;

import java.util.ArrayList;

import model.TermsItem;

/** The terms' sections, a heading over its text each. */
public class TermsAdapter extends RecyclerView.Adapter<TermsAdapter.Holder> {

    private final ArrayList<TermsItem> items;

    public TermsAdapter(ArrayList<TermsItem> items) {
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_terms, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.title.setText(items.get(position).title);
        holder.description.setText(items.get(position).description);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.termsTitle);
            description = view.findViewById(R.id.termsDescription);
        }
    }
}
