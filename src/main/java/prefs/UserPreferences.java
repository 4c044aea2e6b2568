package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings and member session, one SharedPreferences file read once into fields.
 * Each setter writes its key and then updates the field.
 */
public class UserPreferences {

    private static UserPreferences instance;

    public final SharedPreferences preferences;

    public String baseUrl;
    public String apiVersion;
    public String language;
    public String currency;
    public String country;
    public String countryId;
    public String masterData;
    public String token;
    public int screenWidth;
    public int screenHeight;

    private UserPreferences(Context context) {
        preferences = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        baseUrl = getString("baseUrl");
        apiVersion = getString("apiVersion");
        language = getString("language");
        currency = getString("currency");
        country = getString("country");
        countryId = getString("countryId");
        masterData = getString("masterData");
        token = getString("token");
        screenWidth = preferences.getInt("screenWidth", -1);
        screenHeight = preferences.getInt("screenHeight", -1);
    }

    public static synchronized UserPreferences getInstance(Context context) {
        if (instance == null || instance.preferences != context.getApplicationContext()
                .getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)) {
            instance = new UserPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value == null ? "" : value).apply();
    }

    public void setServer(String baseUrl, String apiVersion) {
        putString("baseUrl", baseUrl);
        putString("apiVersion", apiVersion);
        this.baseUrl = getString("baseUrl");
        this.apiVersion = getString("apiVersion");
    }

    public void setToken(String token) {
        putString("token", token);
        this.token = getString("token");
    }

    public void setLanguage(String language) {
        putString("language", language);
        this.language = getString("language");
    }

    public void setMasterData(String masterData) {
        putString("masterData", masterData);
        this.masterData = getString("masterData");
    }
}
