/*
 * After every edit, puts a "+" at the front of the watched text when it is empty or starts with
 * anything else, so "60" becomes "+60" and an emptied field shows "+".
 */
package watcher;

import android.text.Editable;
import android.text.TextWatcher;

import com.evneren.hfiveasia.module.main.ui.ActivityRegister;

/** The calling-code field keeps its leading "+". */
public class InputWatcher implements TextWatcher {

    public final ActivityRegister activity;

    public InputWatcher(int type, ActivityRegister activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (text.length() == 0 || text.charAt(0) != '+') {
            // The insert triggers afterTextChanged again, but the text now starts with "+", so the
            // recursion stops after one round.
            text.insert(0, "+");
        }
    }
}
