package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps a full-height grid from scrolling by itself: its drags are swallowed so the surrounding
 * ScrollView scrolls the page, while taps still reach the items.
 */
public class ConsumeTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_MOVE;
    }
}
