/*
 * Loading dialog with an animated indicator and a percent label driven by a background counter.
 * onCreate builds the views, arms the one-time notice and starts the task; each step is published
 * to the UI thread, which shows the percent below 90 and calls the progress listener once at 90 or
 * more. setNotified re-arms that call.
 */
package com.rendator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.rendator.common.CustomIndicator;
import com.groxr.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Random;

public class LoadingDialog extends Dialog {

    private Context context;
    private AVLoadingIndicatorView loadingIndicator;
    private TextView percentText;

    private int progress;
    private OnProgressListener progressListener;
    private boolean notified;
    private Random random = new Random();

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        initViews();
        // Armed before the task starts, so the first value at or above 90 is reported.
        notified = true;
        progressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Replaces the value the task keeps adding to; setting 0 makes the label count up again from
     * 0.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    private void initViews() {

        //anim
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        loadingIndicator.setIndicator(new CustomIndicator(context));
        loadingIndicator.show();

        //text
        percentText = (TextView) findViewById(R.id.tv_percent);
    }

    /**
     * percentText exists only after onCreate, so this must not be called before the dialog is
     * shown.
     */
    public void showPercent(int percent) {
        percentText.setText(percent + "%");
    }

    // Advances a fake progress value until the listener is notified at 90%
    public AsyncTask<Void, Integer, Void> progressTask = new AsyncTask<Void, Integer, Void>() {
        @Override
        protected Void doInBackground(Void... voids) {
            // The loop keeps running after dismiss, so a dialog shown again goes on counting,
            // until the task is cancelled (WelcomeFragment.onDestroyView).
            while (!isCancelled()) {
                // Each step adds 0 to 9, averaging 4.5, so 90 is reached after about 20 steps of
                // at least 15 ms each.
                progress += random.nextInt(10);
                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                publishProgress(progress);

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Below 90 the label updates; from 90 on the label stays at its last value under 90
            // and only the one-time listener call can happen.
            if (values[0] < 90) {
                percentText.setText(values[0] + "%");
            } else if (values[0] >= 90) {
                if (progressListener != null && notified) {
                    progressListener.onProgress(90);
                    // Cleared so later values at or above 90 do not call the listener again.
                    notified = false;
                }
            }
            super.onProgressUpdate(values);
        }
    };

    public interface OnProgressListener {
        void onProgress(int percent);
    }

    public void setProgressListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

}
