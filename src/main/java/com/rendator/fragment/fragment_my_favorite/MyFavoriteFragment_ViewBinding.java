/*
 * Connects MyFavoriteFragment's three view fields to views in the inflated layout and clears them
 * again. The constructor looks up each id in source and throws if a view is missing or of the
 * wrong type. unbind nulls the same fields and drops target, so a second unbind throws
 * IllegalStateException.
 */
package com.rendator.fragment.fragment_my_favorite;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendator.common.CRecyclerView;
import com.groxr.R;

public class MyFavoriteFragment_ViewBinding implements Unbinder {
    private MyFavoriteFragment target;

    public MyFavoriteFragment_ViewBinding(MyFavoriteFragment target, View source) {
        this.target = target;

        target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", CRecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MyFavoriteFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_back = null;
        target.recyclerView = null;
        target.swipeRefresh = null;
    }
}
