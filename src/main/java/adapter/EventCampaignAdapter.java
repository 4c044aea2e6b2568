/*
 * Lists event campaigns in a RecyclerView, each row showing the campaign's title and its banner
 * loaded with Glide. Context, campaigns and listener are public fields the caller sets, not
 * constructor arguments. Context must be set before views are created, and a tap passes the
 * campaign's URL to the listener.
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
import com.evneren.hfiveasia.server.data.JsonHome;

import java.util.ArrayList;

public class EventCampaignAdapter extends RecyclerView.Adapter<EventCampaignAdapter.CampaignHolder> {

    public Context context;
    public ArrayList<JsonHome.EventCampaign> campaigns;
    public EventCampaignListener listener;

    @NonNull
    @Override
    public CampaignHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CampaignHolder(LayoutInflater.from(context).inflate(R.layout.item_event_campaign, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CampaignHolder holder, int position) {
        JsonHome.EventCampaign campaign = campaigns.get(position);
        holder.title.setText(campaign.title);
        Glide.with(context).load(campaign.banner).into(holder.image);
        // The lambda captures this position's campaign, so each row opens its own URL. The
        // listener must be set before a row is tapped.
        holder.itemView.setOnClickListener(v -> listener.openPromotion(campaign.url));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before the campaigns arrive.
        return campaigns == null ? 0 : campaigns.size();
    }

    public static class CampaignHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView title;

        CampaignHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.eventCampaignImage);
            title = itemView.findViewById(R.id.eventCampaignTitle);
        }
    }
}
