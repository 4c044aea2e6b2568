package prefs;

import com.evneren.hfiveasia.module.main.ui.ActivityRegister;

import mainui.BonusMessageListener;

/** 12: the registration screen's bonus message was closed; the screen lets it go. */
public class BonusDialogCallback implements BonusMessageListener {

    public final int type;

    public final ActivityRegister activity;

    public BonusDialogCallback(int type, ActivityRegister activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onBonusMessageClosed() {
        switch (type) {
            case 12:
                activity.bonusMessageFragment = null;
                break;
        }
    }
}
