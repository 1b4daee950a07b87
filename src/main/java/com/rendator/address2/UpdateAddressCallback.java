package com.rendator.address2;

import android.widget.Toast;

import com.rendator.response.BaseResponse2;
import com.rendator.dialog.LoadingDialog2;

/**
 * Finishes the activity after an edit succeeds. It resets savedAddress so the next form opens in
 * create mode.
 */
class UpdateAddressCallback implements BaseResponse2.BaseCallback {

    final ApartmentAddressFragment fragment;
    final LoadingDialog2 dialog;

    UpdateAddressCallback(ApartmentAddressFragment f, LoadingDialog2 d) {
        fragment = f;
        dialog = d;
    }

    @Override
    public void onSuccess(String message) {
        Toast.makeText(fragment.e(), message, Toast.LENGTH_LONG).show();
        fragment.activity.finishWithUpdate();
        // Cleared after finishWithUpdate; reordering changes nothing here, since both run on the
        // same callback.
        AddressTypeFragment.savedAddress = null;
        dialog.dismiss();
    }

    @Override
    public void onFailure(int code, String message) {

    }

    @Override
    public void onError(int code, String message) {
        dialog.dismiss();
    }
}
