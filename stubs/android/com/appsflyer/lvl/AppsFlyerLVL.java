/*
 * Stand-in for AppsFlyer's optional licence module (com.appsflyer:lvl, not on the registry):
 * AppsFlyer's logEvent path names it and the JVM's verifier needs the type. It always answers "not licensed".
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
