/*
 * Keeps one process-wide instance whose public fields mirror the stored values, so readers use the
 * fields without touching storage. getInstance builds it from the application context and builds a
 * new one when the stored preferences object differs from the held one. Missing strings read as
 * empty text, missing screen sizes as -1, and the balance is parsed from its stored text.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings and member session, one SharedPreferences file read once into fields.
 * Each setter writes its key and then updates the field.
 */
public class UserPreferences {

    /**
     * Shared by every caller and replaced only inside the synchronized getInstance.
     */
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
    public String username;
    public String userId;
    public double balance;
    public String memberCode;
    public String countryCode;
    public String logoUrl;
    public int screenWidth;
    public int screenHeight;
    public String userRankImage;
    public String announcementList;
    public String dailyQuest;

    private UserPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        baseUrl = getString("baseUrl");
        apiVersion = getString("apiVersion");
        language = getString("language");
        currency = getString("currency");
        country = getString("country");
        countryId = getString("countryId");
        masterData = getString("masterData");
        token = getString("token");
        username = getString("username");
        userId = getString("userId");
        balance = parseBalance(getString("balance"));
        memberCode = getString("memberCode");
        countryCode = getString("countryCode");
        logoUrl = getString("logoUrl");
        // -1 stands for a screen size that was never saved.
        screenWidth = preferences.getInt("screenWidth", -1);
        screenHeight = preferences.getInt("screenHeight", -1);
        userRankImage = getString("userRankImage");
        announcementList = getString("announcementList");
        dailyQuest = getString("dailyQuest");
    }

    public static synchronized UserPreferences getInstance(Context context) {
        // Compares by reference: Android returns the same SharedPreferences object for the same
        // name within a process, so a new instance is built the first time or when that object
        // changes.
        if (instance == null || instance.preferences != context.getApplicationContext()
                .getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)) {
            instance = new UserPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key) {
        // An absent key reads as empty text, never null.
        return preferences.getString(key, "");
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void putString(String key, String value) {
        // A null value is stored as empty text, so getString never returns null for a key written
        // here; apply() updates the in-memory map at once and writes to disk later, so the
        // read-back in each setter sees the new value.
        preferences.edit().putString(key, value == null ? "" : value).apply();
    }

    public void setServer(String baseUrl, String apiVersion) {
        putString("baseUrl", baseUrl);
        putString("apiVersion", apiVersion);
        // Fields are read back through getString rather than taken from the arguments, so a null
        // argument leaves the field as empty text instead of null.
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

    public void setUsername(String username) {
        putString("username", username);
        this.username = getString("username");
    }

    public void setUserId(String userId) {
        putString("userId", userId);
        this.userId = getString("userId");
    }

    public void setBalance(String balance) {
        putString("balance", balance);
        // Example: "1,234.50" becomes 1234.5; text that does not parse, such as empty text, gives
        // 0.
        this.balance = parseBalance(getString("balance"));
    }

    public void setMemberCode(String memberCode) {
        putString("memberCode", memberCode);
        this.memberCode = getString("memberCode");
    }

    public void setCurrency(String currency) {
        putString("currency", currency);
        this.currency = getString("currency");
    }

    /** The chosen country: its id, its code (e.g. "my"), its calling code (e.g. "+60") and its flag as the logo. */
    public void setCountry(String countryId, String country, String countryCode, String logoUrl) {
        // Each key is written before its field is read back, so the order among the four keys does
        // not change the result.
        putString("countryId", countryId);
        putString("country", country);
        this.country = getString("country");
        putString("countryCode", countryCode);
        putString("logoUrl", logoUrl);
        this.countryId = getString("countryId");
        this.countryCode = getString("countryCode");
        this.logoUrl = getString("logoUrl");
    }

    public void setUserRankImage(String userRankImage) {
        putString("userRankImage", userRankImage);
        this.userRankImage = getString("userRankImage");
    }

    /**
     * Strips thousands separators before parsing and maps NumberFormatException to 0 instead of
     * passing it on.
     */
    private static double parseBalance(String balance) {
        try {
            return Double.parseDouble(balance.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
