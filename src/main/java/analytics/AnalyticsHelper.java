package analytics;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

/**
 * Tells analytics who the signed-in member is.
 * (Issue 4 wrote this minimal copy; issue 3 owns the real one.)
 */
public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    public static void setUserId(Context context, String userId) {
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
    }
}
