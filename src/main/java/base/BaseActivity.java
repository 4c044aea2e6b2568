package base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import com.evneren.hfiveasia.R;

import network.ApiClient;

/**
 * Every screen: its layout, its toolbar with an optional back arrow, and the full-page
 * loading, failure (with retry) and empty states that its view model's requests switch.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Set while the server's remote config has not been fetched yet (ApiClient.runAfterCheck). */
    public boolean checkRequired;

    private View pageState;

    public abstract int getLayoutId();

    public abstract String getScreenName();

    public String getToolbarTitle() {
        return "";
    }

    /** Whether the toolbar shows a back arrow that closes the screen. */
    public boolean shouldShowBackButton() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkRequired = TextUtils.isEmpty(ApiClient.getApiVersion(this));
        setContentView(getLayoutId());

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle(getToolbarTitle());
            actionBar.setDisplayHomeAsUpEnabled(shouldShowBackButton());
        }

        ViewGroup content = findViewById(android.R.id.content);
        pageState = getLayoutInflater().inflate(R.layout.layout_page_state, content, false);
        content.addView(pageState);
        pageState.findViewById(R.id.pageStateRetry).setOnClickListener(v -> onRetry());
    }

    public void observeViewModel(BaseViewModel viewModel) {
        observeViewModel(viewModel, this::showLoadingState);
    }

    public void observeViewModel(BaseViewModel viewModel, Observer<? super LoadingState> observer) {
        viewModel.getRepository().loadingState.observe(this, observer);
    }

    /** Shows the page state over the screen's content, or hides it on SUCCESS_API. */
    public void showLoadingState(LoadingState state) {
        boolean loading = state == LoadingState.FULL_PAGE_LOADING || state == LoadingState.DISPLAY_DIALOG_LOADING;
        pageState.setVisibility(state == LoadingState.SUCCESS_API ? View.GONE : View.VISIBLE);
        pageState.setBackgroundResource(state == LoadingState.DISPLAY_DIALOG_LOADING ? android.R.color.transparent : R.color.colorBackground);
        pageState.findViewById(R.id.pageStateProgress).setVisibility(loading ? View.VISIBLE : View.GONE);
        pageState.findViewById(R.id.pageStateRetry).setVisibility(state == LoadingState.FULL_PAGE_FAIL ? View.VISIBLE : View.GONE);
        TextView message = pageState.findViewById(R.id.pageStateMessage);
        message.setText(state == LoadingState.FULL_PAGE_FAIL ? R.string.load_failed
                : state == LoadingState.FULL_PAGE_EMPTY ? R.string.no_data : R.string.loading);
    }

    /** The failure page's retry: starts the screen over, which sends its requests again. */
    public void onRetry() {
        recreate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.cancelRequests(this, getScreenName());
    }
}
