package com.evneren.hfiveasia.common.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager (which auto-measures all its rows, so a list inside a scrolling parent
 * takes its full height) made without a context, which it does not use.
 */
public class AutoHeightLinearLayoutManager extends LinearLayoutManager {

    public AutoHeightLinearLayoutManager() {
        super(null);
    }
}
