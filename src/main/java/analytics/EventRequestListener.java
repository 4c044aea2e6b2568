/*
 * Logs the outcome of an AppsFlyer event request: a debug line on success, and a warning with the
 * error code and message on failure.
 */
package analytics;

import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

public class EventRequestListener implements AppsFlyerRequestListener {

    @Override
    public void onSuccess() {
        Log.d("AppsFlyer", "event sent");
    }

    @Override
    public void onError(int code, String message) {
        Log.w("AppsFlyer", "event not sent: " + code + " " + message);
    }
}
