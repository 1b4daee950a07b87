/*
 * Inflates the location-services onboarding screen inside a StartActivity host and registers the
 * fragment itself as the click handler for the continue button found in that layout.
 */
package com.rendator.onboarding;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rendator.activity.StartActivity;
import com.rendator.dialog.LoadingDialog;
import com.groxr.R;

public class LocationServicesFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView by casting the host, so attaching this fragment to any other activity
     * type throws ClassCastException there.
     */
    private StartActivity activity;

    private Button continueButton;

    public LocationServicesFragment() {
        new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(
                R.layout.frm_location_services, container, false);
        activity = (StartActivity) getActivity();
        new LoadingDialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        initViews(parentView);
        return parentView;
    }


    /**
     * Must run after inflation because it looks the button up in the view just inflated.
     */
    private void initViews(View parentView) {

        continueButton = (Button) parentView.findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
    }
}
