/*
 * Feeds an auto image slider with banner pages: one item_banner view per entry in sliderItems,
 * each loading its item's image URL with Glide. The list is public and starts empty. Callers fill
 * it, and the slider reads its size through getCount.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evneren.hfiveasia.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

import models.SliderItem;

public class BannerSliderAdapter extends SliderViewAdapter<BannerSliderAdapter.BannerHolder> {

    public ArrayList<SliderItem> sliderItems = new ArrayList<>();

    public BannerListener listener;

    @Override
    public int getCount() {
        return sliderItems.size();
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent) {
        return new BannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, int position) {
        SliderItem item = sliderItems.get(position);
        // Glide ties the load to the image view, so a new bind of a reused page replaces the
        // earlier request for that view.
        Glide.with(holder.image).load(item.imageUrl).into(holder.image);
    }

    public static class BannerHolder extends SliderViewAdapter.ViewHolder {

        final ImageView image;

        BannerHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.bannerImage);
        }
    }
}
