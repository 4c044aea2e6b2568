/*
 * A Runnable that calls its startup action's execute when run, but only if it was built with index
 * 20. With any other index, running it does nothing.
 */
package callback;

import startup.StartupAction;

/**
 * Runs an action once ApiClient's check has finished.
 */
public class DeferredCallback implements Runnable {

    public final int type;

    public final StartupAction action;

    public DeferredCallback(int type, StartupAction action) {
        this.type = type;
        this.action = action;
    }

    @Override
    public void run() {
        switch (type) {
            case 20:
                action.execute();
                break;
        }
    }
}
