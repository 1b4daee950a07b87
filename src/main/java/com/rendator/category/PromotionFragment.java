/*
 * Shows one promotion's image, title and code, and opens a PromotionCodeDialog for it when the
 * view is tapped. newInstance stores the promotion as JSON in the arguments, and onCreateView
 * parses it back with Gson before showPromotion fills the views. The dialog receives that parsed
 * copy.
 */
package com.rendator.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rendator.common.PublicMethob;
import com.rendator.dialog.PromotionCodeDialog;
import com.rendator.model.PromotionModel;
import com.groxr.R;

public class PromotionFragment extends Fragment {

    private ImageView promoImage;
    private TextView descriptionText, promoCodeText;
    private PromotionModel promotion;

    private void bindViews(View v) {
        promoImage = v.findViewById(R.id.iv_promo_code);
        descriptionText = v.findViewById(R.id.tv_description);
        promoCodeText = v.findViewById(R.id.tv_promo_code);
    }

    private void showPromotion() {
        // Any exception while reading the photo, including one from a null promotion, falls back
        // to loading an empty image path.
        try {
            if (promotion.photo != null) {
                String photo = promotion.photo;
                PublicMethob.showImage(getContext(), photo, promoImage, null, 300);
            } else {
                PublicMethob.showImage(getContext(), "", promoImage, null, 300);
            }
        } catch (Exception e) {
            PublicMethob.showImage(getContext(), "", promoImage, null, 300);
        }

        // Title and code are filled only when the parsed promotion exists.
        if (promotion != null) {
            descriptionText.setText(promotion.title + "");
            promoCodeText.setText(promotion.promotion_code + "");
        }
    }

    public static PromotionFragment newInstance(PromotionModel promotion) {
        Bundle args = new Bundle();
        PromotionFragment fragment = new PromotionFragment();
        // The promotion is kept in the arguments Bundle, so it is there again after the fragment
        // is recreated by the system.
        args.putString("promotion", new Gson().toJson(promotion));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frm_promo_category, container, false);
        // Parsed on every view creation, so the promotion shown is the one stored in the
        // arguments.
        promotion = new Gson().fromJson(getArguments().getString("promotion"), PromotionModel.class);

        bindViews(v);

        showPromotion();

        // The whole fragment view is the tap target that opens the code dialog.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromotionCodeDialog dialog = new PromotionCodeDialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setPromotion(promotion);
                dialog.show();
            }
        });

        return v;
    }
}
