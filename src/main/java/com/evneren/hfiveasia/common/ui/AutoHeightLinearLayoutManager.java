package com.evneren.hfiveasia.common.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

/** A list that measures all its rows, so it can take its full height inside a scrolling page. */
public class AutoHeightLinearLayoutManager extends LinearLayoutManager {

    public AutoHeightLinearLayoutManager() {
        super(null);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
