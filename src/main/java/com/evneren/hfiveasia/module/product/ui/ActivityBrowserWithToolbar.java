package com.evneren.hfiveasia.module.product.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.evneren.hfiveasia.R;

import base.BaseActivity;
import base.LoadingState;

import callback.ActivityCallback;

import chromeclient.BrowserChromeClient;

import product.BrowserJsInterface;

import util.DeviceUtils;

import viewmodel.ProductViewModel;

import webclient.BrowserWebViewClient;

import java.util.Objects;

public class ActivityBrowserWithToolbar extends BaseActivity {

    public static final int INITIAL_INDEX = 0;

    public ProductViewModel viewModel;

    public WebView webView;
    public ProgressBar progressBar;
    public String url;
    /**
     * Starts empty, so getToolbarTitle returns "" rather than null when the intent carries no
     * extras.
     */
    public String title = "";

    @Override
    public final int getLayoutId() {
        return R.layout.activity_browser_with_toolbar;
    }

    @Override
    public final String getToolbarTitle() {
        return title;
    }

    @Override
    public final boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public final String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model must exist before loadWebPage runs, because that method writes its
        // repository's loading state.
        viewModel = new ViewModelProvider(this).get(ProductViewModel.class);
        observeViewModel(viewModel, new ActivityCallback(27, this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        this.webView = findViewById(R.id.webView);
        this.progressBar = findViewById(R.id.progressBar);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("WEBSITE_URL", "");
            title = bundle.getString("TOOLBAR_TITLE", "");
        }

        // The title is applied only when the layout has a toolbar; requireNonNull throws if no
        // support action bar is installed.
        if (toolbar != null) {
            Objects.requireNonNull(getSupportActionBar()).setTitle(title);
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        loadWebPage();
    }

    public final void loadWebPage() {
        // Loading is signalled before the network check, so observers see loading followed by
        // either SUCCESS_API or FULL_PAGE_FAIL.
        viewModel.repository.loadingState.setValue(LoadingState.FULL_PAGE_LOADING);
        if (DeviceUtils.isNetworkAvailable(this)) {

            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setLoadsImagesAutomatically(true);
            // Pinch zoom stays available while the on-screen zoom buttons are hidden.
            this.webView.getSettings().setBuiltInZoomControls(true);
            this.webView.getSettings().setDisplayZoomControls(false);
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.getSettings().setDatabaseEnabled(true);
            this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            this.webView.setWebChromeClient(new BrowserChromeClient(3, this));
            this.webView.setWebViewClient(new BrowserWebViewClient(1, this));
            this.webView.loadUrl(url);
            this.webView.getSettings().setJavaScriptEnabled(true);
            // Page scripts reach BrowserJsInterface under the name BtnBackToApp.
            webView.addJavascriptInterface(new BrowserJsInterface(this), "BtnBackToApp");

            // Success is set as soon as the load is requested and does not wait for the page to
            // finish loading.
            viewModel.repository.loadingState.setValue(LoadingState.SUCCESS_API);

        } else {

            viewModel.repository.loadingState.setValue(LoadingState.FULL_PAGE_FAIL);
        }
    }

}
