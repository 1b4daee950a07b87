/*
 * Shows the welcome screen. The next button opens a full-screen loading dialog at 30 percent and
 * hands its progress reports to a WelcomeDialogListener, which moves on to the location fragment;
 * the terms text opens the terms activity. The activity, handler and dialog fields are
 * package-private so that the listener can reach them. The dialog is created in onCreateView, and
 * onDestroyView cancels its progress task.
 */
package com.rendator.onboarding;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rendator.activity.StartActivity;
import com.rendator.activity.TermAndConditionActivity;
import com.rendator.dialog.LoadingDialog;
import com.groxr.R;

public class WelcomeFragment extends Fragment {

    StartActivity activity;
    /**
     * Created along with the fragment; WelcomeDialogListener posts the delayed dialog cancel on
     * it.
     */
    Handler handler = new Handler();
    private Button nextButton;
    /**
     * Recreated on every onCreateView, so clicks use the instance made for the current view.
     */
    LoadingDialog dialog;
    private TextView termText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(
                R.layout.frm_welcome, container, false);
        activity = (StartActivity) getActivity();
        dialog = new LoadingDialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        initViews(parentView);
        setupWelcome();
        return parentView;
    }

    private void initViews(View parentView) {

        nextButton = (Button) parentView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(view -> {

            dialog.setProgress(30);
            dialog.setNotified(true);
            dialog.show();
            // Each click attaches a fresh listener bound to this fragment, replacing the dialog's
            // reference to the previous one.
            dialog.setProgressListener(new WelcomeDialogListener(this));
        });

        termText = (TextView) parentView.findViewById(R.id.txtTermCondition);
        termText.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), TermAndConditionActivity.class));
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == 1 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    private void setupWelcome() {
    }

    @Override
    public void onDestroyView() {
        // The dialog is made with this view; its progress task ends with it.
        dialog.progressTask.cancel(true);
        // The task is cancelled before the superclass tears the view down.
        super.onDestroyView();
    }

}
