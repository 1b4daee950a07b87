/*
 * Reacts to the welcome loading dialog's progress reports. When progress reaches 90 it pushes the
 * host's second fragment and registers a location-ready callback on it; that callback shows 100
 * percent and cancels the dialog after a delay. It reads the activity, dialog and handler fields
 * of the WelcomeFragment it was built with.
 */
package com.rendator.onboarding;

import android.os.Bundle;

import com.rendator.dialog.LoadingDialog;

class WelcomeDialogListener implements LoadingDialog.OnProgressListener {
    final WelcomeFragment fragment;

    WelcomeDialogListener(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int progress) {

        // Only the exact value 90 triggers this; a report that jumps past 90 never moves on.
        if (progress == 90) {
            fragment.activity.addFragment(fragment.activity.getSecondFragment());
            Bundle bundle = new Bundle();
            bundle.putBoolean("Location_serivces", true);
            fragment.activity.getSecondFragment().setListener(new YourLocationFragment.LocationReadyListener() {
                @Override
                public void onLocationReady() {
                    fragment.dialog.showPercent(100);
                    // The cancel is posted 500 ms after 100 percent is shown, through the
                    // fragment's handler.
                    fragment.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fragment.dialog.cancel();

                        }
                    }, 500);

                }
            });
        }
    }
}
