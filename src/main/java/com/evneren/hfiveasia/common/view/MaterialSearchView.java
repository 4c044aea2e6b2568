/*
 * A search bar that lays itself out from view_material_search and starts hidden. It is wired in
 * one constructor pass: the text watcher toggles the clear button and forwards each change, editor
 * actions submit, the clear button empties the text, and the back arrow calls closeSearch. Because
 * clearing goes through setText(""), both clear and close reach the listener as a text change.
 */
package com.evneren.hfiveasia.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evneren.hfiveasia.R;

/**
 * A search bar laid over the toolbar: opened by its menu item, it reports the typed text as it
 * changes and when submitted; its back arrow closes it and clears the text.
 */
public class MaterialSearchView extends FrameLayout {

    /**
     * The return value of onQueryTextChange is ignored, while onQueryTextSubmit's result tells the
     * editor whether the action was handled.
     */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public final Context context;
    public final EditText searchText;
    public final ImageView clearButton;
    /**
     * While this is null, changes are not forwarded and editor actions report that they were not
     * handled.
     */
    private OnQueryTextListener listener;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_material_search, this, true);
        searchText = findViewById(R.id.searchText);
        clearButton = findViewById(R.id.searchClear);
        // The bar stays hidden until the item given to setMenuItem is clicked.
        setVisibility(GONE);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while there is text; for example, it appears after
                // one typed letter and hides again once the field is emptied.
                clearButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (listener != null) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Any editor action submits the current text, not only the search action, because actionId
        // is not checked.
        searchText.setOnEditorActionListener((v, actionId, event) -> listener != null && listener.onQueryTextSubmit(searchText.getText().toString()));
        // Emptying the text fires onTextChanged, so the listener receives "" and the clear button
        // hides.
        clearButton.setOnClickListener(v -> searchText.setText(""));
        findViewById(R.id.searchBack).setOnClickListener(v -> closeSearch());
    }

    /** This bar offers no voice button. */
    public void setVoiceSearch(boolean voiceSearch) {
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    /**
     * The click is consumed by returning true, and the focus moves to the text field.
     */
    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(menuItem -> {
            setVisibility(VISIBLE);
            searchText.requestFocus();
            return true;
        });
    }

    public void closeSearch() {
        // Clearing before hiding sends the empty text to the listener through onTextChanged.
        searchText.setText("");
        setVisibility(GONE);
    }
}
