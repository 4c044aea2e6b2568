/*
 * Keeps one device ID per process. It is made as a random UUID the first time, stored in user
 * preferences, and read back from there, so later launches reuse the same ID.
 */
package device;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import prefs.UserPreferences;

public class DeviceInfo {

    private static DeviceInfo instance;

    public final UUID deviceId;

    private DeviceInfo(Context context) {
        UserPreferences preferences = UserPreferences.getInstance(context);
        if (TextUtils.isEmpty(preferences.getString("deviceId"))) {
            preferences.putString("deviceId", UUID.randomUUID().toString());
        }
        // Parses the stored string, so a stored value that is not UUID-shaped makes fromString
        // throw.
        deviceId = UUID.fromString(preferences.getString("deviceId"));
    }

    /**
     * Synchronized so concurrent first calls still build a single instance.
     */
    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }
}
