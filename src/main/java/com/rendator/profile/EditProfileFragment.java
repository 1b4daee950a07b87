/*
 * Shows the user's email, name and phone number and lets the user send a changed email and name to
 * the server. The account comes from the static ProfileFragment.account, so ProfileFragment must
 * set it before this view is created. Typing in either field reveals the update button. A click
 * checks both fields and runs UpdateProfileTask, which hides the button again after a 200 reply.
 */
package com.rendator.profile;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rendator.dialog.PostProgressDialog;
import com.rendator.http.HttpApiClient;
import com.rendator.model.AccountModel;
import com.rendator.request.UpdateUserProfileRequest;
import com.rendator.response.UpdateUserProfileResponse;
import com.groxr.R;

public class EditProfileFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private EditText nameEdit, emailEdit;
    private Button updateButton;
    private TextView phoneText;

    /**
     * Taken from ProfileFragment.account when the view is created; the update request reads its id
     * and API token.
     */
    private AccountModel account;

    private void bindViews(View view) {
        nameEdit = (EditText) view.findViewById(R.id.edt_name_people);
        emailEdit = (EditText) view.findViewById(R.id.edt_email);
        updateButton = (Button) view.findViewById(R.id.btn_update);
        phoneText = (TextView) view.findViewById(R.id.tv_phone_number);
    }

    private void fillFields() {
        // fillFields runs before setListeners, so filling the fields here does not fire the text
        // watchers that reveal the button.
        updateButton.setVisibility(View.INVISIBLE);

        emailEdit.setText(account.getEmail() == null ? "" : account.getEmail().toString());
        nameEdit.setText(account.getName() == null ? "" : account.getName().toString());

        phoneText.setText(account.getPhone_number() == null ? "" : account.getPhone_number().toString());
    }

    /**
     * Email is checked first, so with both fields blank only the email toast shows. Text made only
     * of spaces counts as blank, and the format of the email is not checked.
     */
    private boolean validateInput() {
        if (emailEdit.getText().toString().trim().matches("")) {
            Toast.makeText(getActivity(), "Please enter email!", Toast.LENGTH_SHORT).show();
            return false;
        } else if (nameEdit.getText().toString().trim().matches("")) {
            Toast.makeText(getActivity(), "Please enter name!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void setListeners() {
        updateButton.setOnClickListener(this);

        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change at all, even one that restores the original text, makes the update
                // button visible.
                updateButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update:
                if (validateInput()) {
                    // Sends the untrimmed text of both fields together with the account id and API
                    // token.
                    new UpdateProfileTask(getActivity(), new UpdateUserProfileRequest(account.getId(), account.getApiToken(), emailEdit.getText().toString(), nameEdit.getText().toString())).execute();
                }
                break;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frm_edit_profile, container, false);

        bindViews(rootView);

        // Read only here; if ProfileFragment later replaces its account, this fragment keeps the
        // old object until its view is created again.
        account = ProfileFragment.account;
        fillFields();

        setListeners();

        return rootView;
    }

    /**
     * Posts the profile update on a background thread behind a progress dialog that cannot be
     * cancelled.
     */
    public class UpdateProfileTask extends AsyncTask<UpdateUserProfileRequest, Void, UpdateUserProfileResponse> {

        PostProgressDialog progressDialog;
        UpdateUserProfileRequest request;

        public UpdateProfileTask(Context context, UpdateUserProfileRequest request) {
            this.request = request;
            progressDialog = new PostProgressDialog(context, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        }

        @Override
        protected UpdateUserProfileResponse doInBackground(UpdateUserProfileRequest... updateUserProfileRequests) {
            try {
                HttpApiClient api = new HttpApiClient();
                return api.updateProfile(request);
            } catch (Exception e) {
                return null;
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Update Profile....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void onPostExecute(final UpdateUserProfileResponse response) {
            try {
                if (response != null) {
                    if (response.code == 200) {
                        // Hiding the button marks the current text as sent; a non-200 or null
                        // reply leaves it visible.
                        updateButton.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the try block, so the progress dialog closes on every outcome.
            progressDialog.dismiss();
        }
    }

}
