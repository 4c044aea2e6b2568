/*
 * Handles taps on the settings rows. Each listener carries the row index it was built for, and
 * onClick dispatches on it; indexes outside 0..3 do nothing. The fingerprint row toggles by
 * reading the switch: turning it off clears the stored credential pair, and turning it on opens
 * the save-fingerprint screen with the current username and the password kept in session data. The
 * language row parses the cached master data and offers the languages of the member's currency.
 */
package account;

import com.evneren.hfiveasia.module.main.ui.ActivitySaveFingerprint;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Data;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.common.worker.WorkerRemoveOneSignalTags;
import com.evneren.hfiveasia.common.worker.WorkerSubscribeOneSignalTags;
import com.evneren.hfiveasia.module.about.ui.ActivityAboutUs;
import com.evneren.hfiveasia.module.account.ui.ActivityChangePassword;
import com.evneren.hfiveasia.module.account.ui.ActivitySettings;
import com.evneren.hfiveasia.server.data.JsonMasterData;
import com.google.gson.Gson;

import helpers.TagHelper;
import prefs.UserPreferences;
import session.SessionData;

/** The settings rows. 0: change password, 1: fingerprint sign-in on/off, 2: about us, 3: language. */
public class SettingsClickListener implements View.OnClickListener {

    private final ActivitySettings settings;
    private final int index;

    public SettingsClickListener(ActivitySettings settings, int index) {
        this.settings = settings;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        UserPreferences preferences = UserPreferences.getInstance(settings);
        switch (index) {
            case 0:
                settings.startActivity(new Intent(settings, ActivityChangePassword.class));
                break;
            case 1:
                // A checked switch means the setting is on, so this branch turns fingerprint
                // sign-in off. The other branch leaves the switch unchanged and opens the save
                // screen.
                if (settings.fingerprintSwitch.isChecked()) {
                    // off: the saved credentials go, so fingerprint sign-in can no longer use them
                    preferences.putString("savedFingerprintUsername", "");
                    preferences.putString("savedFingerprintPassword", "");
                    settings.fingerprintSwitch.setChecked(false);
                } else {
                    // the member's own pair: the username and the password of this run's sign-in
                    settings.startActivity(new Intent(settings, ActivitySaveFingerprint.class).putExtra("USERNAME", preferences.username)
                            .putExtra("PASSWORD", SessionData.getInstance(settings).password));
                }
                break;
            case 2:
                settings.startActivity(new Intent(settings, ActivityAboutUs.class));
                break;
            case 3:
                showLanguages(preferences);
                break;
        }
    }

    /** The languages of the member's currency (master data); a choice is saved and the screen redrawn in it. */
    private void showLanguages(UserPreferences preferences) {
        // Gson returns null for a null or empty JSON string, so when no master data is cached the
        // method ends here without showing a dialog.
        JsonMasterData masterData = new Gson().fromJson(preferences.masterData, JsonMasterData.class);
        if (masterData == null || masterData.currency_list == null) {
            return;
        }
        for (JsonMasterData.CurrencyList currency : masterData.currency_list) {
            // Only the first currency that matches the member's, ignoring case, is used; the
            // return after show stops the loop.
            if (currency.currency.equalsIgnoreCase(preferences.currency) && currency.language != null) {
                String[] labels = new String[currency.language.length];
                int checked = -1;
                for (int i = 0; i < labels.length; i++) {
                    labels[i] = currency.language[i].label;
                    // checked ends as the index of the last language whose id equals the saved
                    // one, or -1 so no item is pre-selected. For example, ids en, th with th saved
                    // give 1.
                    checked = currency.language[i].id.equals(preferences.language) ? i : checked;
                }
                // Picking an item saves its id at once; the dialog has no confirm button.
                new AlertDialog.Builder(settings).setTitle(R.string.language).setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    preferences.setLanguage(currency.language[which].id);
                    // the push tags follow the language: the old tag goes, the server subscribes the new one
                    TagHelper.enqueue(settings, WorkerRemoveOneSignalTags.class, new Data.Builder().putString("TAG_NAME", "language").build());
                    TagHelper.enqueue(settings, WorkerSubscribeOneSignalTags.class, new Data.Builder().build());
                    dialog.dismiss();
                    settings.recreate();
                }).show();
                return;
            }
        }
    }
}
