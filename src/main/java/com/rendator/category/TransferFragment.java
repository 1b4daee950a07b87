/*
 * Shows a single image and blurs it through PublicMethob.blurImage, passing 10, as soon as the
 * view is inflated.
 */
package com.rendator.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rendator.common.PublicMethob;
import com.groxr.R;

public class TransferFragment extends Fragment {

    private ImageView transferView;

    /**
     * Creates the fragment with an empty argument bundle, so getArguments() is non-null.
     */
    public static TransferFragment newInstance() {
        Bundle args = new Bundle();
        TransferFragment fragment = new TransferFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_tranfer, container, false);
        bindViews(view);
        // Runs after bindViews because the blur needs transferView to be found first.
        blurBackground();
        return view;
    }

    private void bindViews(View view) {
        transferView = view.findViewById(R.id.iv_transfer);
    }

    private void blurBackground() {
        PublicMethob.blurImage(getActivity(), transferView, 10);
    }

}
