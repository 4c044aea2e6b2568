package startup;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import base.LoadingState;

import com.evneren.hfiveasia.module.authenticate.ui.activity.ActivityStartup;
import com.evneren.hfiveasia.module.main.ui.ActivityMain;
import com.evneren.hfiveasia.module.main.ui.ActivityRegisterLogin;
import com.evneren.hfiveasia.server.data.JsonGetKey;
import com.evneren.hfiveasia.server.data.JsonMasterData;
import com.google.gson.Gson;

import prefs.UserPreferences;

import repository.AuthRepository;

/**
 * The startup screen's steps. 0: the keys arrived. 1: start (ask for the notification
 * permission, then load). 2: the master data arrived. 3: the page state changed.
 */
public class StartupAction implements Observer<Object> {

    public final ActivityStartup activity;

    public final int type;

    public StartupAction(ActivityStartup activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void execute() {
        if (type == 1) {
            activity.requestNotificationPermission();
        }
    }

    @Override
    public void onChanged(Object value) {
        AuthRepository repository = activity.viewModel.repository;
        switch (type) {
            case 0:
                JsonGetKey key = (JsonGetKey) value;
                UserPreferences preferences = UserPreferences.getInstance(activity);
                preferences.putString("Key1", key.key1);
                preferences.putString("Key2", key.key2);
                preferences.putString("Key3", key.key3);
                preferences.putString("Key4", key.key4);
                preferences.putString("Key5", key.key5);
                repository.key = key;
                openNextScreen(repository);
                break;
            case 2:
                JsonMasterData masterData = (JsonMasterData) value;
                UserPreferences.getInstance(activity).setMasterData(new Gson().toJson(masterData));
                UserPreferences.getInstance(activity).putString("signature", masterData.signature);
                repository.masterData = masterData;
                openNextScreen(repository);
                break;
            case 3:
                activity.showLoadingState((LoadingState) value);
                break;
        }
    }

    private void openNextScreen(AuthRepository repository) {
        if (repository.masterData == null || repository.key == null || activity.isFinishing()) {
            return;
        }
        // A signed-in member goes on to the main screen; anybody else meets the welcome screen.
        boolean signedIn = !TextUtils.isEmpty(UserPreferences.getInstance(activity).token);
        activity.startActivity(new Intent(activity, signedIn ? ActivityMain.class : ActivityRegisterLogin.class));
        activity.finish();
    }
}
