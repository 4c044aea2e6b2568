/*
 * A floating button that handles its own touch stream. A press records where it started, each move
 * sets the button's position from the finger's raw position, clamped to the parent, and a release
 * counts as a tap only if the finger stayed within the touch slop. Taps go to the FabClickListener
 * set through setCustomClickListener, not to a standard click listener.
 */
package com.evneren.hfiveasia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fab.FabClickListener;

/**
 * A floating button the user can drag anywhere inside its parent; a tap reports a click.
 */
public class MovableFloatingActionButton extends FloatingActionButton {

    private FabClickListener customClickListener;

    /**
     * The raw screen position at the press, compared at release to tell a tap from a drag.
     */
    private float downRawX;
    private float downRawY;
    /**
     * The view position minus the press point, so the button keeps the same grip under the finger;
     * for example, a view at x 100 pressed at raw 130 gives an offset of -30.
     */
    private float offsetX;
    private float offsetY;

    public MovableFloatingActionButton(Context context) {
        super(context);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomClickListener(FabClickListener listener) {
        customClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                offsetX = getX() - downRawX;
                offsetY = getY() - downRawY;
                return true;
            case MotionEvent.ACTION_MOVE:
                // x is kept between 0 and the parent width minus the button width; for example, a
                // 1080 parent and a 160 button keep x within 0 to 920.
                setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), event.getRawX() + offsetX)));
                setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), event.getRawY() + offsetY)));
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Only the distance between the press and the release is checked on each axis, so
                // a drag that ends near its start also counts as a tap.
                if (Math.abs(event.getRawX() - downRawX) < slop && Math.abs(event.getRawY() - downRawY) < slop
                        && customClickListener != null) {
                    customClickListener.onFabClick();
                }
                // Down and up are consumed without calling super, so a standard OnClickListener on
                // this button never fires.
                return true;
            default:
                // Other actions, such as cancel, fall through to FloatingActionButton's normal
                // handling.
                return super.onTouchEvent(event);
        }
    }
}
