package webclient;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evneren.hfiveasia.module.product.ui.ActivityBrowserWithToolbar;
import com.evneren.hfiveasia.module.product.ui.ActivityBrowserWithoutToolbar;

/** The web pages' loading, picked by index (1 the page with toolbar, 2 the game page): the bar shows while a page loads. */
public class BrowserWebViewClient extends WebViewClient {

    public final int type;

    public final Activity activity;

    public BrowserWebViewClient(int type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    private ProgressBar progressBar() {
        switch (type) {
            case 1:
                return ((ActivityBrowserWithToolbar) activity).progressBar;
            case 2:
                return ((ActivityBrowserWithoutToolbar) activity).progressBar;
            default:
                return null;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressBar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar().setVisibility(View.GONE);
    }
}
