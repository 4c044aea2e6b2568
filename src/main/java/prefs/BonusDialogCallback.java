/*
 * Drops the register screen's bonus message fragment reference once that message closes; the type
 * argument is not kept.
 */
package prefs;

import com.evneren.hfiveasia.module.main.ui.ActivityRegister;

import mainui.BonusMessageListener;

public class BonusDialogCallback implements BonusMessageListener {

    public final ActivityRegister activity;

    public BonusDialogCallback(int type, ActivityRegister activity) {
        this.activity = activity;
    }

    @Override
    public void onBonusMessageClosed() {
        activity.bonusMessageFragment = null;
    }
}
