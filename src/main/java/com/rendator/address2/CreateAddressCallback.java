/*
 * Reports the result of a create-address request back to the address form. On success it shows the
 * server message, finishes the host activity with an update and closes the progress dialog; on
 * failure it closes the dialog and shows the message; on error it only closes the dialog.
 */
package com.rendator.address2;

import android.widget.Toast;

import com.rendator.response.BaseResponse2;
import com.rendator.dialog.PostProgressDialog;

class CreateAddressCallback implements BaseResponse2.BaseCallback {
    final CreateAddressFragment fragment;
    final PostProgressDialog dialog;

    CreateAddressCallback(CreateAddressFragment fragment, PostProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String message) {
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
        fragment.activity.finishWithUpdate();
        dialog.dismiss();
    }

    @Override
    public void onFailure(int code, String message) {
        dialog.dismiss();
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(int code, String message) {
        dialog.dismiss();
    }
}
