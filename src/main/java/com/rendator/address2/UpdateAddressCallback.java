/*
 * Handles the server reply to an address edit sent from ApartmentAddressFragment. Every outcome
 * dismisses the progress dialog and failure shows the message; success also shows it, closes the
 * activity through finishWithUpdate and clears the shared saved address.
 */
package com.rendator.address2;

import android.widget.Toast;

import com.rendator.response.BaseResponse2;
import com.rendator.dialog.PostProgressDialog;

class UpdateAddressCallback implements BaseResponse2.BaseCallback {

    final ApartmentAddressFragment fragment;
    final PostProgressDialog dialog;

    UpdateAddressCallback(ApartmentAddressFragment f, PostProgressDialog d) {
        fragment = f;
        dialog = d;
    }

    @Override
    public void onSuccess(String message) {
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
        fragment.activity.finishWithUpdate();
        // Clearing savedAddress puts the next address screen back in create mode.
        AddressTypeFragment.savedAddress = null;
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
