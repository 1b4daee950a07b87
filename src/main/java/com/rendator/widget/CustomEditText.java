package com.rendator.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.rendator.util.TypefaceCache;

/**
 * Edit text in the app font that reports taps on its compound drawables (the search and clear
 * icons) to a DrawableClickListener.
 */
public class CustomEditText extends EditText {
    private DrawableClickListener clickListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceCache.getTypeface(context, "Tahoma.ttf"));
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift is checked. Down and move events go on to normal handling, so focus
        // and the cursor still work.
        if (clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            DrawableClickListener.DrawablePosition target = touchedDrawable((int) event.getX(), (int) event.getY());
            if (target != null) {
                clickListener.onClick(target);
                // Consuming the lift keeps the field from also acting on a tap meant for the icon.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The drawable whose strip along its edge holds the point, or null. Drawables are checked in
     * the order left, top, right, bottom.
     */
    private DrawableClickListener.DrawablePosition touchedDrawable(int x, int y) {
        // left, top, right, bottom as laid out, with relative drawables already resolved
        Drawable[] drawables = getCompoundDrawables();
        // Where two strips overlap in a corner, the one checked first wins.
        if (drawables[0] != null) {
            Rect bounds = drawables[0].getBounds();
            // x is relative to the view. With left padding 8 and a 24 wide icon, taps at x up to
            // 32 hit it.
            if (x <= getPaddingLeft() + bounds.width()) {
                return DrawableClickListener.DrawablePosition.LEFT;
            }
        }
        if (drawables[1] != null) {
            Rect bounds = drawables[1].getBounds();
            if (y <= getPaddingTop() + bounds.height()) {
                return DrawableClickListener.DrawablePosition.TOP;
            }
        }
        if (drawables[2] != null) {
            Rect bounds = drawables[2].getBounds();
            // Mirrors the left check from the far edge. With width 300, padding 8 and icon 24, x
            // from 268 hits.
            if (x >= getWidth() - getPaddingRight() - bounds.width()) {
                return DrawableClickListener.DrawablePosition.RIGHT;
            }
        }
        if (drawables[3] != null) {
            Rect bounds = drawables[3].getBounds();
            // Same rule measured up from the bottom edge, using heights.
            if (y >= getHeight() - getPaddingBottom() - bounds.height()) {
                return DrawableClickListener.DrawablePosition.BOTTOM;
            }
        }
        return null;
    }
}
