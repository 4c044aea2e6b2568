/*
 * A web page client that sends load progress to the host's progress bar for every index. Only the
 * game page (index 4) shows a page's full-screen video itself, by laying the video view over the
 * activity's decor view. The activity's customView, customViewCallback, savedVisibility and
 * savedOrientation fields carry the state between show and hide, so both calls must reach the same
 * activity.
 */
package chromeclient;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.product.ui.ActivityBrowserWithoutToolbar;

/**
 * A web page's progress, picked by index: 3 the page with toolbar, 4 the game page, which also
 * shows a page's video full screen.
 */
public class BrowserChromeClient extends WebChromeClient {

    public final int type;

    public final Activity activity;

    public BrowserChromeClient(int type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    /**
     * The progress bar is looked up by id in the host's layout on each change, so every layout
     * using this client needs R.id.progressBar.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ((ProgressBar) activity.findViewById(R.id.progressBar)).setProgress(newProgress);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Other indexes keep WebChromeClient's default handling.
        if (type != 4) {
            super.onShowCustomView(view, callback);
            return;
        }
        ActivityBrowserWithoutToolbar browser = (ActivityBrowserWithoutToolbar) activity;
        // A second request while a view is already shown hides the current view and drops the new
        // one, so two views are never stacked.
        if (browser.customView != null) {
            onHideCustomView();
            return;
        }
        ViewGroup decor = (ViewGroup) browser.getWindow().getDecorView();
        browser.customView = view;
        browser.customViewCallback = callback;
        // The UI flags and the orientation are saved on the activity so that onHideCustomView can
        // restore them.
        browser.savedVisibility = decor.getSystemUiVisibility();
        browser.savedOrientation = browser.getRequestedOrientation();
        // The video covers the whole decor view above the page, and the immersive sticky flags
        // hide the status and navigation bars.
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onHideCustomView() {
        if (type != 4) {
            super.onHideCustomView();
            return;
        }
        ActivityBrowserWithoutToolbar browser = (ActivityBrowserWithoutToolbar) activity;
        // With nothing shown there is nothing to undo, so repeated hides stop here.
        if (browser.customView == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) browser.getWindow().getDecorView();
        // The steps mirror onShowCustomView: remove the view, restore the flags and orientation,
        // then tell the WebView the view is hidden and clear the callback.
        decor.removeView(browser.customView);
        decor.setSystemUiVisibility(browser.savedVisibility);
        browser.setRequestedOrientation(browser.savedOrientation);
        browser.customView = null;
        browser.customViewCallback.onCustomViewHidden();
        browser.customViewCallback = null;
    }
}
