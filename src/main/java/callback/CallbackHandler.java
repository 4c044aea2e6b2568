package callback;

import com.evneren.hfiveasia.module.main.ui.FragmentHome;

import mainui.BonusMessageListener;

/**
 * Run when a home pop-out closes. 10: the bonus message closed: the queue moves to the next pop-out.
 */
public class CallbackHandler implements BonusMessageListener {

    public final int type;
    public final FragmentHome fragment;

    public CallbackHandler(int type, FragmentHome fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onBonusMessageClosed() {
        if (type == 10) {
            if (fragment.popOutQueue.size() > 0) {
                fragment.popOutQueue.remove(0);
            }
            fragment.showNextPopOut();
        }
    }
}
