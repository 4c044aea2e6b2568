/*
 * Stand-in for the Smarteist auto image slider library (com.smarteist:autoimageslider), which is
 * not on Maven Central: an adapter that makes one view holder per page for a SliderView.
 */
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

    private SliderView sliderView;

    public abstract int getCount();

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    /** Rebuilds the slider's shown page from the adapter's current items. */
    public void notifyDataSetChanged() {
        if (sliderView != null) {
            sliderView.showPage(sliderView.getCurrentPagePosition());
        }
    }

    void attach(SliderView sliderView) {
        this.sliderView = sliderView;
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
