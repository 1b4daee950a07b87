package com.rendator.widget;

/**
 * Told by CustomEditText which of its compound drawables was tapped.
 */
public interface DrawableClickListener {

    enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT}

    /**
     * Called on finger lift over an icon, in place of the normal touch handling.
     */
    void onClick(DrawablePosition target);
}
