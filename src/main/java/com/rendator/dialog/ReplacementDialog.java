/*
 * Asks whether to accept a replacement for a missing product, with a five-minute countdown. Each
 * tick writes the remaining milliseconds into ReplacementActivity.startTime and updates the label.
 * Expiry or "No" calls onDecision(true), and the replacement button calls onReplacementChosen. The
 * timer starts in onCreate and is cancelled in onStop.
 */
package com.rendator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.rendator.activity.ReplacementActivity;
import com.groxr.R;

import java.util.concurrent.TimeUnit;

public class ReplacementDialog extends Dialog {

    private TextView replacementButton;
    private TextView noButton;
    private OnReplacementListener listener;
    private TextView countDownText;
    private CountDownTimer countDownTimer;

    public ReplacementDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Also looks up the two buttons, so it must run before setClickListeners, which uses them.
     */
    private void startCountDown() {
        replacementButton = findViewById(R.id.btnReplacement);
        noButton = findViewById(R.id.btnNo);
        countDownText = findViewById(R.id.timeCountDown);
        // 300000 ms in total, ticking every 1000 ms.
        countDownTimer = new CountDownTimer(300000, 1000) {

            public void onTick(long millisUntilFinished) {
                ReplacementActivity.startTime = millisUntilFinished;
                // Shows minutes within the hour and seconds within the minute; e.g. 125000 ms
                // gives 2 minutes and 125 minus 120 = 5 seconds, so "02:05".
                String time = millisUntilFinished > 0 ? String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) : "";
                countDownText.setText("Kindly choose in " + time + " minutes");
            }

            public void onFinish() {
                ReplacementActivity.startTime = 0;
                String time = String.format("%02d:%02d", 0, 0);
                countDownText.setText("Kindly choose in " + time + " minutes");
                // The timer is cancelled when the dialog stops; listener must be set beforehand.
                listener.onDecision(true);
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before the content is set, as window features require.
        requestWindowFeature(13);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_missing_product);

        startCountDown();

        fillData();

        setClickListeners();
    }

    private void setClickListeners() {
        noButton.setOnClickListener(view -> {
            // Declining gives the same decision as letting the timer run out.
            listener.onDecision(true);
        });

        replacementButton.setOnClickListener(view -> {
            listener.onReplacementChosen();
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the timer keeps onFinish from calling the listener after the dialog has gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void setListener(OnReplacementListener listener) {
        this.listener = listener;
    }

    public interface OnReplacementListener {
        void onReplacementChosen();

        void onDecision(boolean delivery);
    }

    private void fillData() {

    }
}
