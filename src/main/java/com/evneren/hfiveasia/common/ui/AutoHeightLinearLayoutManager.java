package com.evneren.hfiveasia.common.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager that measures all its rows, so a list inside a scrolling parent takes
 * its full height.
 */
public class AutoHeightLinearLayoutManager extends LinearLayoutManager {

    public AutoHeightLinearLayoutManager() {
        // LinearLayoutManager does not use the context
        super(null);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
