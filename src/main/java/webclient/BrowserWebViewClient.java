/*
 * Shows the activity's progressBar view when a page starts loading in the WebView this client is
 * set on, and hides it when the page finishes.
 */
package webclient;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evneren.hfiveasia.R;

/** A web page's loading: the page's progress bar shows while it loads. */
public class BrowserWebViewClient extends WebViewClient {

    public final View progressBar;

    /**
     * The activity's layout must already be set, so that findViewById finds the bar these
     * callbacks rely on.
     */
    public BrowserWebViewClient(int type, Activity activity) {
        progressBar = activity.findViewById(R.id.progressBar);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
    }
}
