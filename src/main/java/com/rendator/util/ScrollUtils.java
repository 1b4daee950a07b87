package com.rendator.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.rendator.common.PublicMethob;

/**
 * Checks for the paged lists and the address forms.
 */
public class ScrollUtils {

    /**
     * True when the list's last row is fully in view, so the next page can be asked for.
     */
    public static boolean isAtBottom(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A list with no adapter or no rows never counts as at the bottom, so no page is asked
        // for.
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        // Needs a LinearLayoutManager, or the cast throws. With no row fully visible this is -1,
        // which never matches.
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        return last == adapter.getItemCount() - 1;
    }

    public static boolean isValidEmail(String email) {
        return PublicMethob.isValidEmail(email);
    }
}
