/*
 * Collects contact details and comments from a signed-in user and posts them to the server in the
 * background. onCreateView binds the views, loads the stored account or starts the login screen
 * with request code 1000, and wires the click handler. onActivityResult reloads the account after
 * a successful login. Pressing Send runs validateForm and then a ContactUsTask built from the
 * account id, API token and the five trimmed fields. The hosting activity must be a MenuActivity,
 * and the back button or a successful post closes it.
 */
package com.rendator.e.report;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import com.rendator.activity.LoginActivity;
import com.rendator.activity.MenuActivity;
import com.rendator.common.CommonValues;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.AccountModel;
import com.rendator.network.ApiClientService;
import com.rendator.request.ContactUsRequest;
import com.rendator.response.ContactUsResponse;
import com.groxr.R;

public class ContactUsFragment extends Fragment
        implements View.OnClickListener{
    /**
     * Cast from getActivity in onCreateView; used for preferences, toasts, launching login and
     * finishing.
     */
    private MenuActivity activity;
    private SharedPreferences preferences;
    private Gson gson;
    private EditText edtFirstName;
    private EditText edtPhoneNumber;
    private EditText edtMobile;
    private EditText edtEmail;
    private EditText edtComments;
    private Button btnSend;
    /**
     * Null until a stored login is parsed, either in loadAccount or in onActivityResult; Send
     * checks it before building a request.
     */
    private AccountModel accountModel;
    private ImageView btnBack;
    private TextView tvTitle;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_order_status_contact_us, container, false);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity= (MenuActivity) getActivity();
        preferences = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        gson = new Gson();
        // bindViews must run before loadAccount, which writes the title view, and before
        // setListeners, which uses the buttons.
        bindViews(view);
        loadAccount();
        setListeners();
        return view;
    }

    private void loadAccount() {
        tvTitle.setText(getResources().getString(R.string.contact_us));
        // Also updates the app-wide login flag, so other code reading CommonValues sees the stored
        // value.
        CommonValues.KEY_IS_LOGIN = preferences.getBoolean("DataLogin", false);
        if (CommonValues.KEY_IS_LOGIN) {
            String json = preferences.getString("User", "");
            accountModel = gson.fromJson(json, AccountModel.class);
        }else{
            Intent intent=new Intent(activity, LoginActivity.class);
            // Request code 1000 is the one onActivityResult checks before reloading the account.
            startActivityForResult(intent,1000);
        }
    }

    private void setListeners() {
        btnSend.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }


    @Override
    public  void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result leaves accountModel null, so pressing Send would then open the login
        // screen again.
        if(resultCode== Activity.RESULT_OK
                && requestCode==1000){
            // The account is read the same way as in loadAccount; a NullPointerException here is
            // swallowed, leaving accountModel as it was.
            try {
                String json = preferences.getString("User", "");
                accountModel = gson.fromJson(json, AccountModel.class);
            } catch (NullPointerException ex) {
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                activity.finish();
                break;
            case R.id.btn_send_contact_us:
                // Without a parsed account no request can carry an id and token, so the login
                // screen is offered again.
                if(accountModel == null){
                    startActivityForResult(new Intent(activity, LoginActivity.class),1000);
                }else if(validateForm()){
                    new ContactUsTask(activity, new ContactUsRequest(accountModel.getId(),accountModel.getApiToken(),
                            edtFirstName.getText().toString().trim(),edtPhoneNumber.getText().toString().trim(),
                            edtMobile.getText().toString().trim(),edtEmail.getText().toString().trim(),
                            edtComments.getText().toString().trim())).execute();
                }
                break;
        }
    }

    public boolean validateForm() {
        // matches("") is true only for an empty string, so a field holding only spaces counts as
        // empty after trim. Fields are checked top to bottom and only the first empty one gets a
        // toast: with Mobile and Email both blank, only the Mobile message shows.
        if (edtFirstName.getText().toString().trim().matches("")) {
            Toast.makeText(activity, "Please enter First Name!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edtPhoneNumber.getText().toString().trim().matches("")) {
            Toast.makeText(activity, "Please enter Phone Number!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edtMobile.getText().toString().trim().matches("")) {
            Toast.makeText(activity, "Please enter Mobile Number!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edtEmail.getText().toString().trim().matches("")) {
            Toast.makeText(activity, "Please enter Email!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edtComments.getText().toString().trim().matches("")) {
            Toast.makeText(activity, "Please enter Comments!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Posts the request off the main thread while a blocking progress dialog is up. It is an inner
     * class so that onPostExecute can finish the fragment's activity.
     */
    public class ContactUsTask extends AsyncTask<ContactUsRequest, Void, ContactUsResponse> {

        PostProgressDialog progressDialog;
        ContactUsRequest contactUsRequest;

        public ContactUsTask(Context context, ContactUsRequest contactUsRequest) {
            this.contactUsRequest= contactUsRequest;
            this.progressDialog = new PostProgressDialog(context, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        }

        @Override
        protected ContactUsResponse doInBackground(ContactUsRequest... paramVarArgs) {

            // The request passed to execute is ignored and the one given to the constructor is
            // sent. Any exception from the client becomes a null response, which onPostExecute
            // treats as a failure.
            ContactUsResponse contactUsResponse = null;
            try{
                ApiClientService apiClientService = new ApiClientService();
                contactUsResponse = apiClientService.postContactUs(contactUsRequest);
            }catch(Exception e){
                contactUsResponse=null;
            }
            return contactUsResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Update Profile....");
            // Non-cancelable, so the user can't dismiss the dialog while the post is running.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(ContactUsResponse response) {
            try {
                // Only a non-null response with code 200 closes the screen; any other outcome
                // keeps the form filled in so the user can send again.
                if ((response != null) && (response.code == 200)) {
                    activity.finish();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            // Sits outside the try, so the dialog is dismissed in every outcome.
            progressDialog.dismiss();
        }
    }

    private void bindViews(View rootView) {
        btnSend = (Button)rootView.findViewById(R.id.btn_send_contact_us);
        btnBack = (ImageView)rootView.findViewById(R.id.btn_back);
        tvTitle = (TextView)rootView.findViewById(R.id.tv_title);
        edtFirstName = (EditText)rootView.findViewById(R.id.edt_first_name);
        edtPhoneNumber = (EditText)rootView.findViewById(R.id.edt_phone_number);
        // The phone input type brings up a numeric keypad for both number fields.
        edtPhoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        edtMobile = (EditText)rootView.findViewById(R.id.edt_mobile);
        edtMobile.setInputType(InputType.TYPE_CLASS_PHONE);
        edtEmail = (EditText)rootView.findViewById(R.id.edt_email);
        edtEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        edtComments = (EditText)rootView.findViewById(R.id.edt_comments);
    }
}
