/*
 * RecyclerView that sets itself up on construction, so callers only need to attach an adapter.
 */
package com.rendator.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CRecyclerView extends RecyclerView {
    private boolean interceptTouch = true;
    private float downX, downY, moveX, moveY;
    private float upY;
    private static final int MIN_DISTANCE = 200;
    private float upX;

    public CRecyclerView(Context context) {
        super(context);
        init();
    }

    /**
     * Called by all three constructors, so an instance built in code or inflated from XML gets a
     * vertical linear layout, fixed size and the default item animator; calling it again replaces
     * them.
     */
    public void init() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        setHasFixedSize(true);
        setItemAnimator(new DefaultItemAnimator());
    }

    public CRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CRecyclerView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init();
    }
}
