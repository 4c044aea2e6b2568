/*
 * Stand-in for the Smarteist auto image slider library (com.smarteist:autoimageslider), which is
 * not on Maven Central: one page at a time, auto-cycling; indicators and animations are not drawn.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

public class SliderView extends FrameLayout {

    private SliderViewAdapter<?> adapter;
    private int currentPage;
    private int scrollTimeInSec = 2;
    private boolean autoCycle;
    private boolean infinite;
    private final Runnable cycle = this::nextPage;

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        showPage(0);
    }

    public int getCurrentPagePosition() {
        return currentPage;
    }

    /**
     * These five setters are empty in this stub, so no indicator is drawn and no page transform or
     * cycle direction applies, unlike the library, which draws the indicator dots in the given
     * colours and animates pages.
     */
    public void setIndicatorAnimation(IndicatorAnimationType type) {
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public void setAutoCycleDirection(int direction) {
    }

    public void setIndicatorSelectedColor(int color) {
    }

    public void setIndicatorUnselectedColor(int color) {
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
    }

    public void setInfiniteAdapterEnabled(boolean infinite) {
        this.infinite = infinite;
    }

    public void startAutoCycle() {
        removeCallbacks(cycle);
        if (autoCycle) {
            postDelayed(cycle, scrollTimeInSec * 1000L);
        }
    }

    public void stopAutoCycle() {
        removeCallbacks(cycle);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    private void nextPage() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 0 && (infinite || currentPage + 1 < count)) {
            showPage((currentPage + 1) % count);
        }
        startAutoCycle();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void showPage(int position) {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        currentPage = count == 0 ? 0 : Math.min(Math.max(position, 0), count - 1);
        if (count > 0) {
            SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
            ((SliderViewAdapter) adapter).onBindViewHolder(holder, currentPage);
            addView(holder.itemView);
        }
    }
}
