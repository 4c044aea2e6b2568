/*
 * Shows a product type's providers as item_product_type cells, each with the item's name and its
 * image loaded by Glide over a grey placeholder. A tap reports the holder's current adapter
 * position to the OnItemClickListener, and the caller maps that position back to items. The items
 * list is public and can be replaced, and the adapter itself never reads fromServer.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evneren.hfiveasia.R;

import java.util.ArrayList;

import listener.OnItemClickListener;
import model.ProductItem;

/** A grid of a product type's providers: image and name; a tap reports its position. */
public class ProductTypeAdapter extends RecyclerView.Adapter<ProductTypeAdapter.ViewHolder> {

    public final Context context;
    public ArrayList<ProductItem> items;
    public final OnItemClickListener listener;
    /** The items came from the server, not the cache. */
    public boolean fromServer;

    public ProductTypeAdapter(Context context, ArrayList<ProductItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProductItem item = items.get(position);
        holder.name.setText(item.name);
        Glide.with(context).load(item.img).placeholder(R.color.grey).into(holder.image);
        // The position is read at tap time, not bind time, so it stays right after inserts or
        // moves. It is NO_POSITION (-1) while an update is pending.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // The items list must not be null.
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.productImage);
            name = view.findViewById(R.id.productName);
        }
    }
}
