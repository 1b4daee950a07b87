package com.rendator.common;

import android.view.MotionEvent;
import android.view.View;

/**
 * Watches a view for a sideways swipe and tells the listener its direction.
 */
public class SwipeDetector implements View.OnTouchListener {
    /**
     * Raw pixels, not dp, so the swipe is physically shorter on denser screens.
     */
    private static final int MIN_DISTANCE = 100;
    private onSwipeEvent swipeEventListener;
    private float downX, downY;

    public enum SwipeTypeEnum {
        RIGHT_TO_LEFT, LEFT_TO_RIGHT
    }

    public interface onSwipeEvent {
        void SwipeEventDetected(View v, SwipeTypeEnum swipeType);
    }

    public SwipeDetector(View view) {
        view.setOnTouchListener(this);
    }

    public void setOnSwipeListener(onSwipeEvent listener) {
        swipeEventListener = listener;
    }

    /**
     * A swipe is a lift at least MIN_DISTANCE pixels to the side of the press, more sideways than
     * up or down.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Taking the press is what makes this view receive the lift.
                return true;
            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - downX;
                // A tie counts as vertical: 100 px sideways and 100 px down is no swipe.
                if (Math.abs(deltaX) >= MIN_DISTANCE && Math.abs(deltaX) > Math.abs(event.getY() - downY)) {
                    if (swipeEventListener != null) {
                        swipeEventListener.SwipeEventDetected(v, deltaX < 0 ? SwipeTypeEnum.RIGHT_TO_LEFT : SwipeTypeEnum.LEFT_TO_RIGHT);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
