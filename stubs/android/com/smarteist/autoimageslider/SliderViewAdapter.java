/* Stand-in for the slider library's adapter (see SliderView): one view holder per page. */
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

    private SliderView sliderView;

    public abstract int getCount();

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    /**
     * Only redraws the current page; the library's adapter, a PagerAdapter, notifies its pager.
     */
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
