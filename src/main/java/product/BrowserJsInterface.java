package product;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/** The web page's way back to the app, as the script object BtnBackToApp: closes the page as Back does. */
public class BrowserJsInterface {

    public final Activity activity;

    public BrowserJsInterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void backToApp() {
        activity.runOnUiThread(activity::onBackPressed);
    }
}
