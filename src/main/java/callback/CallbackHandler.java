/*
 * For index 10, closing a bonus message drops the head of the home fragment's pop-out queue and
 * asks it to show the next one. Any other index does nothing.
 */
package callback;

import com.evneren.hfiveasia.module.main.ui.FragmentHome;

import mainui.BonusMessageListener;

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
            // This runs even when the queue was already empty, leaving it to showNextPopOut to
            // cope with an empty queue.
            fragment.showNextPopOut();
        }
    }
}
