package security;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/** The device's fingerprint reader (Android's FingerprintManager). */
public class FingerprintHelper {

    public final FingerprintManager manager;

    public CancellationSignal cancellationSignal;

    public FingerprintHelper(Context context) {
        manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /** A reader is there and at least one finger is enrolled. */
    public boolean isAvailable() {
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public void authenticate(FingerprintManager.AuthenticationCallback callback) {
        cancellationSignal = new CancellationSignal();
        manager.authenticate(null, cancellationSignal, 0, callback, null);
    }
}
