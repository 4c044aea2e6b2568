/*
 * Shows a game page in a WebView with no toolbar, optionally locked to portrait and with an
 * optional close button. onCreate reads the game address and two flags from the intent extras. It
 * makes sure the address carries a scheme, applies the orientation and close-button settings, then
 * calls loadWebPage. When portrait is forced, the page is wrapped in a full-size iframe loaded
 * from inline HTML; otherwise the address is loaded directly. The WebView is paused and resumed
 * along with the activity and is torn down on back press before the activity finishes.
 */
package com.evneren.hfiveasia.module.product.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.common.view.MovableFloatingActionButton;

import base.BaseActivity;
import base.LoadingState;

import chromeclient.BrowserChromeClient;

import product.BrowserActionListener;
import product.BrowserJsInterface;

import util.DeviceUtils;

import viewmodel.ProductViewModel;

import webclient.BrowserWebViewClient;

import java.lang.reflect.InvocationTargetException;

public class ActivityBrowserWithoutToolbar extends BaseActivity {

    public static final int INITIAL_INDEX = 0;

    public ProductViewModel viewModel;

    public WebView webView;
    public ProgressBar progressBar;
    public String url;
    /**
     * When true, the screen is locked to portrait and the page is loaded through the iframe
     * wrapper instead of directly.
     */
    public boolean isHorizontalDisabled;
    /**
     * Decides whether closeButton is shown; it is read once in onCreate.
     */
    public boolean showCloseButton;
    public MovableFloatingActionButton closeButton;
    public int savedOrientation;

    // 全屏视频播放相关变量
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public int savedVisibility;

    @Override
    public final String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public final boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_browser_without_toolbar;
    }

    @Override
    public final String getToolbarTitle() {
        return "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(ProductViewModel.class);
        // A BrowserActionListener is passed to observeViewModel here, and a second instance
        // becomes the close button's click listener below.
        observeViewModel(viewModel, new BrowserActionListener(this));

        this.webView = findViewById(R.id.webView);
        this.progressBar = findViewById(R.id.progressBar);
        this.closeButton = findViewById(R.id.closeButton);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("GAME_URL", "");
            // Both flags default to false, so an intent without them loads the address directly
            // and hides the close button.
            isHorizontalDisabled = bundle.getBoolean("IS_DISABLE_HORIZONTAL_MODE", false);
            showCloseButton = bundle.getBoolean("IS_SHOW_CLOSE_BUTTON", false);
        }


        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        if (isHorizontalDisabled) {
            // Only the disabled case calls setRequestedOrientation; otherwise the activity keeps
            // its default orientation handling.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // GONE rather than INVISIBLE, so a hidden button takes no layout space.
        this.closeButton.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
        this.closeButton.setCustomClickListener(new BrowserActionListener(this));

        loadWebPage();
    }


    public final void loadWebPage() {
        // The loading state is set before the network check, so observers always see loading and
        // then either SUCCESS_API or FULL_PAGE_FAIL.
        viewModel.repository.loadingState.setValue(LoadingState.FULL_PAGE_LOADING);
        if (DeviceUtils.isNetworkAvailable(this)) {
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setLoadsImagesAutomatically(true);
            this.webView.getSettings().setSupportZoom(true);
            this.webView.getSettings().setBuiltInZoomControls(true);
            this.webView.getSettings().setDisplayZoomControls(false);
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.getSettings().setDatabaseEnabled(true);
            // With wide viewport and overview mode, the page can use its own viewport width and
            // starts zoomed out to fit the screen width.
            this.webView.getSettings().setUseWideViewPort(true);
            this.webView.getSettings().setLoadWithOverviewMode(true);
            this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            this.webView.setWebChromeClient(new BrowserChromeClient(4, this));
            this.webView.setWebViewClient(new BrowserWebViewClient(2, this));

            // The portrait-locked path renders inline HTML whose only content is an iframe filling
            // the WebView at 100% width and height.
            if (isHorizontalDisabled) {
            // The URL is HTML-escaped so quotes or ampersands cannot end the src attribute early,
            // e.g. "a&b" becomes "a&amp;b".
            String html = "<iframe width=\"100%\" height=\"100%\" src=\"" + TextUtils.htmlEncode(url) + "\" frameborder=\"0\"></iframe>";
                // loadData would read the markup as percent-encoded, so "%41", "#" or "?" in the
                // URL would be decoded or cut; loadDataWithBaseURL takes it as it is.
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            } else {
                webView.loadUrl(url);
            }

            // Pages call back under the name BtnBackToApp, the same name the toolbar browser
            // registers.
            webView.addJavascriptInterface(new BrowserJsInterface(this), "BtnBackToApp");
            // Success is reported right after the load request, whichever of the two load paths
            // was taken.
            viewModel.repository.loadingState.setValue(LoadingState.SUCCESS_API);
        } else {
            viewModel.repository.loadingState.setValue(LoadingState.FULL_PAGE_FAIL);
        }
    }

    @Override
    public final void onBackPressed() {
        // The WebView is cleared and destroyed before super.onBackPressed, so it is released
        // before the activity finishes.
        webView.clearView();
        webView.freeMemory();
        webView.removeAllViews();
        webView.destroy();

        try {
            // onPause is looked up and called by reflection; every listed exception is printed and
            // any other is swallowed, so a failure here never stops back navigation.
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(this.webView, (Object[]) null);

        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | NoSuchMethodException |
                 ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception ignored) {
        }
        super.onBackPressed();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The WebView pauses with the activity and resumes with it in onResume, so page processing
        // stops while the screen is not in front.
        webView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        webView.onResume();
    }
}
