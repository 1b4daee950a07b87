/*
 * Shows one promotion's image, code, description, minimum order and validity, and lets the user
 * copy the code. setPromotion must be called before the dialog is shown, because onCreate binds
 * the views, fills them from the promotion and then wires the buttons. Copying puts the code on
 * the clipboard, shows a centred tinted toast and relabels the close button "Ok".
 */
package com.rendator.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendator.common.PublicMethob;
import com.rendator.model.PromotionModel;
import com.groxr.R;

public class PromotionCodeDialog extends Dialog {

    private ImageView promoImage;
    private TextView minOrderText;
    private Button copyButton;
    private Button closeButton;
    private TextView timeText;

    private PromotionModel promotion;
    private TextView descriptionText;
    private TextView codeText;

    public PromotionCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void bindViews() {
        copyButton = (Button) findViewById(R.id.btn_copy_coupon);
        closeButton = (Button) findViewById(R.id.btn_cancel);
        timeText = (TextView) findViewById(R.id.txtTimePromotion);
        minOrderText = (TextView) findViewById(R.id.txtMinOrder);
        promoImage = (ImageView) findViewById(R.id.iv_promo_code);
        codeText = (TextView) findViewById(R.id.txtPromotionCode);
        descriptionText = (TextView) findViewById(R.id.txtDescription);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_promotion_code_detail);

        bindViews();

        fillData();

        setClickListeners();
    }

    private void setClickListeners() {
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // A null code is copied as an empty string.
                ClipData clip = ClipData.newPlainText("", promotion.promotion_code == null ? "" : promotion.promotion_code);
                clipboard.setPrimaryClip(clip);

                showToast(getContext(), "Coupon Copied", Toast.LENGTH_SHORT, getContext().getResources().getColor(R.color.colorGreenLight4), getContext().getResources().getColor(R.color.colorWhite));
                closeButton.setText("Ok");
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns this so it can be chained, e.g. new PromotionCodeDialog(context,
     * theme).setPromotion(p).show().
     */
    public PromotionCodeDialog setPromotion(PromotionModel promotion) {
        this.promotion = promotion;
        return this;
    }

    /**
     * Either colour may be null to skip it. Background tint is applied only on API 21 and later;
     * the try block keeps a failure there from stopping the toast.
     */
    public void showToast(Context context, String message, int duration, Integer backgroundColor, Integer textColor) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        try {
            if (backgroundColor != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    toast.getView().setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A text toast of an app targeting API 30+ has no view: it is then shown untinted.
        if (textColor != null && toast.getView() != null) {
            TextView txt = (TextView) toast.getView().findViewById(android.R.id.message);
            txt.setTextColor(textColor);

            //remove textview shadow
            txt.setShadowLayer(0, 0, 0, 0);
        }
        toast.show();
    }

    private void fillData() {
        // The value is concatenated as it stands, so 50 gives "Min Order: 50 AED".
        minOrderText.setText("Min Order: " + promotion.money_valid + " AED");
        // The date range text comes from PublicMethob.getDatePromotion using the start and end
        // dates.
        timeText.setText("Valid between " + PublicMethob.getDatePromotion(promotion.start_date, promotion.end_date));
        PublicMethob.showImage(getContext(), promotion.photo, promoImage, null, 500);
        descriptionText.setText(promotion.title);
        codeText.setText(promotion.promotion_code);
    }
}
