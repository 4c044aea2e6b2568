package com.evneren.hfiveasia.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evneren.hfiveasia.R;

/**
 * A search bar laid over the toolbar: opened by its menu item, it reports the typed text as it
 * changes and when submitted; its back arrow closes it and clears the text.
 */
public class MaterialSearchView extends FrameLayout {

    /** What the search bar reports. */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public final Context context;
    public final EditText searchText;
    public final ImageView clearButton;
    public final ImageView backButton;
    /** Whether a voice button is offered; this bar has none, so it stays off. */
    public boolean voiceSearch;
    private OnQueryTextListener listener;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_material_search, this, true);
        searchText = findViewById(R.id.searchText);
        clearButton = findViewById(R.id.searchClear);
        backButton = findViewById(R.id.searchBack);
        setVisibility(GONE);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (listener != null) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnEditorActionListener((v, actionId, event) -> listener != null && listener.onQueryTextSubmit(searchText.getText().toString()));
        clearButton.setOnClickListener(v -> searchText.setText(""));
        backButton.setOnClickListener(v -> closeSearch());
    }

    public void setVoiceSearch(boolean voiceSearch) {
        this.voiceSearch = voiceSearch;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    /** The menu item that opens the bar. */
    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(menuItem -> {
            showSearch();
            return true;
        });
    }

    public void showSearch() {
        setVisibility(VISIBLE);
        searchText.requestFocus();
    }

    public void closeSearch() {
        searchText.setText("");
        setVisibility(GONE);
    }
}
