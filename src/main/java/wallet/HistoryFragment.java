/*
 * Pages through one history type. Each load creates a LiveData, sends the history request with the
 * type and page number, and on its answer appends that page's rows under those already shown. page
 * holds the last page the server reported, and the More button asks for the one after it.
 */
package wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonHistory;

import java.util.Locale;

import base.BaseRepository;
import network.ApiRequests;
import repository.LiveDataCallback;

/**
 * One history tab: the member's ledger rows of its type (HISTORY_TYPE), a page at a time (More
 * asks for the next), or the empty state.
 */
public class HistoryFragment extends Fragment {

    /**
     * A repository of this fragment's own, handed to each request's callback.
     */
    private final BaseRepository repository = new BaseRepository();

    public LinearLayout rows;
    public TextView emptyText;
    public View moreButton;
    public int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rows = view.findViewById(R.id.historyRows);
        emptyText = view.findViewById(R.id.historyEmptyText);
        moreButton = view.findViewById(R.id.historyMoreButton);
        // Uses page at click time, so after page 2 of 5 has arrived, More loads page 3.
        moreButton.setOnClickListener(v -> load(page + 1));
        page = 0;
        load(1);
    }

    /**
     * number counts from 1. The observer is tied to the view's lifecycle, so answers that arrive
     * after the view is destroyed are not delivered.
     */
    private void load(int number) {
        MutableLiveData<JsonHistory> result = new MutableLiveData<>();
        result.observe(getViewLifecycleOwner(), this::show);
        ApiRequests.get(requireActivity(), JsonHistory.class, "history", requireActivity().getClass().getSimpleName(),
                new LiveDataCallback<>(repository, result, requireActivity(), 0),
                "type", requireArguments().getString("HISTORY_TYPE"), "page", String.valueOf(number));
    }

    private void show(JsonHistory history) {
        // Taken from the server's answer rather than from the requested number.
        page = history.history.current_page;
        // Rows are appended and never removed, so the list grows page by page.
        for (JsonHistory.Data row : history.history.data) {
            TextView text = (TextView) getLayoutInflater().inflate(R.layout.item_history, rows, false);
            text.setText(String.format(Locale.US, "%s  %s  %s  %.2f  %s", row.created_at, row.transaction_type,
                    row.wallet, row.amount, row.status));
            rows.addView(text);
        }
        // The empty text depends on the overall total, not on this page's rows.
        emptyText.setVisibility(history.history.total == 0 ? View.VISIBLE : View.GONE);
        // Hidden on the last page: with current_page 5 and last_page 5 there is nothing more to
        // load.
        moreButton.setVisibility(page < history.history.last_page ? View.VISIBLE : View.GONE);
    }
}
