/*
 * Reports the result of an update-address request to the address form. On success it shows the
 * message, finishes the activity with an update, clears AddressTypeFragment.savedAddress and
 * closes the dialog. Failure shows the message and closes the dialog, and error only closes it.
 */
package com.rendator.address2;

import android.widget.Toast;

import com.rendator.response.BaseResponse2;
import com.rendator.dialog.PostProgressDialog;

class UpdateAddressCallback2 implements BaseResponse2.BaseCallback {
    final CreateAddressFragment fragment;
    final PostProgressDialog dialog;

    UpdateAddressCallback2(CreateAddressFragment fragment, PostProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String message) {
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
        fragment.activity.finishWithUpdate();
        // Clearing this makes later use of the form take the create path instead of the update
        // path.
        AddressTypeFragment.savedAddress=null;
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
