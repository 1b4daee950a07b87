/*
 * Receives the replace-order result for MissingProductsFragment, and every outcome dismisses its
 * progress dialog. Failure and error both show the server message as a long toast. Success opens
 * an untitled, full-screen dialog with a transparent background. Its button closes that dialog,
 * finishes the activity, sets CategoryActivity's replacement flag and cancels
 * CategoryActivity.replaceDialog, which must be non-null by then.
 */
package com.rendator.replacement;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Toast;

import com.rendator.activity.CategoryActivity;
import com.rendator.response.BaseResponse2;
import com.rendator.common.CustomButton;
import com.rendator.dialog.PostProgressDialog;
import com.groxr.R;

/**
 * Callback class for replace order API response.
 */
class ReplaceOrderCallback implements BaseResponse2.BaseCallback {
    private final MissingProductsFragment fragment;
    private final PostProgressDialog loadingDialog;

    ReplaceOrderCallback(MissingProductsFragment fragment, PostProgressDialog loadingDialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onFailure(int code, String message) {
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
        loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(String message) {
        loadingDialog.dismiss();
        
        final Dialog dialog = new Dialog(fragment.getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_missing_product_2);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        // Multiplying by 1 keeps the full screen width and height in pixels.
        final int width = (int) (1 * fragment.getResources().getDisplayMetrics().widthPixels);
        final int height = (int) (1 * fragment.getResources().getDisplayMetrics().heightPixels);
        dialog.getWindow().setLayout(width, height);
        dialog.show();

        final CustomButton doneButtonDialog = dialog.findViewById(R.id.btn_done);
        doneButtonDialog.setOnClickListener(v -> {
            dialog.dismiss();
            // The activity finishes first; the static flag and the category dialog are handled
            // afterwards in the same click.
            fragment.getActivity().finish();
            CategoryActivity.shouldShowReplacement = true;
            CategoryActivity.replaceDialog.cancel();
        });
    }

    @Override
    public void onError(int code, String message) {
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
        loadingDialog.dismiss();
    }
}
