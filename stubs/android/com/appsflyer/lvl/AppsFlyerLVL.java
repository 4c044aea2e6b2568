/*
 * Stand-in for AppsFlyer's optional licence-verification module (com.appsflyer:lvl, not served by
 * the registry). AppsFlyer's logEvent path names AppsFlyerLVL$resultListener; ART loads
 * it lazily, but the JVM's verifier needs the type to exist (NoClassDefFoundError under Robolectric).
 * The check answers "not licensed": it always reports a failure.
 */
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {

    private AppsFlyerLVL() {
    }

    public interface resultListener {

        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception error);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("no licence service here"));
    }
}
