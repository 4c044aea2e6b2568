package security;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

public class FingerprintHelper {

    public final FingerprintManager manager;

    public FingerprintHelper(Context context) {
        manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public boolean isAvailable() {
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public void authenticate(FingerprintManager.AuthenticationCallback callback) {
        manager.authenticate(null, new CancellationSignal(), 0, callback, null);
    }
}
