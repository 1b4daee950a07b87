package com.rendator.address2;

import android.widget.Toast;

import com.rendator.response.BaseResponse2;
import com.rendator.dialog.PostProgressDialog;

/**
 * Finishes the activity after a new address is created. On failure, onFailure shows the
 * message and dismisses the loading dialog.
 */
class NewAddressCallback implements BaseResponse2.BaseCallback {

    final ApartmentAddressFragment fragment;
    final PostProgressDialog dialog;

    NewAddressCallback(ApartmentAddressFragment f, PostProgressDialog d) {
        fragment = f;
        dialog = d;
    }

    @Override
    public void onSuccess(String message) {
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
        fragment.activity.finishWithUpdate();
        dialog.dismiss();
    }

    @Override
    public void onFailure(int code, String message) {
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }

    @Override
    public void onError(int code, String message) {

        dialog.dismiss();
    }
}
