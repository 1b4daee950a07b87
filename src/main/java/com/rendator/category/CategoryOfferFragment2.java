package com.rendator.category;

import android.os.Bundle;

/**
 * The offer categories screen as CategoryItemsFragment holds it: made by newInstance, with the
 * static listener the items screen sets.
 */
public class CategoryOfferFragment2 extends CategoryOfferFragment {
    /**
     * Static, so one listener serves every instance and stays referenced until it is set again.
     */
    private static OfferListener offerListener;

    public interface OfferListener {
    }

    public static CategoryOfferFragment2 newInstance() {
        Bundle args = new Bundle();
        CategoryOfferFragment2 fragment = new CategoryOfferFragment2();
        // The bundle is empty, so there are no arguments to read back.
        fragment.setArguments(args);
        return fragment;
    }

    public static void setOfferListener(OfferListener listener) {
        offerListener = listener;
    }
}
