/*
 * Signs a user in by phone number through Firebase phone authentication, then logs in to the app's
 * own backend. The number is typed on an on-screen keypad into a country-code field and a number
 * field; sending joins them into a "+"-prefixed number and asks Firebase for an SMS code. When the
 * code is sent, the same view hides the phone layout and shows the code layout; the entered code
 * is turned into a credential with the stored verification id and used to sign in. A successful
 * sign-in starts LoginTask, which posts a login request with the Firebase messaging token and
 * saved building coordinates, stores the returned account in SharedPreferences, and opens the next
 * activity according to LoginActivity.loginState. The fields phoneNumber, verificationId and
 * progressDialog are shared across these steps, so sending must happen before verifying.
 */
package com.rendator.login;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.rendator.activity.CategoryActivity;
import com.rendator.activity.LoginActivity;
import com.rendator.activity.MenuActivity;
import com.rendator.api.ApiClient;
import com.rendator.common.CommonValues;
import com.rendator.response.GroceryResponse;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.AccountModel;
import com.rendator.request.LoginRequest;
import com.rendator.response.LoginResponse;
import com.groxr.R;

import java.util.concurrent.TimeUnit;

public class PhoneLoginFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity, cast in onCreateView; LoginTask uses it to start the menu screen after a
     * successful login.
     */
    LoginActivity loginActivity;

    private EditText phoneInput;
    private EditText countryCodeInput;
    private ImageView backButton;
    private Button sendOtpButton;
    private Button digit0Button;
    private Button digit1Button;
    private Button digit2Button;
    private Button digit3Button;
    private Button digit4Button;
    private Button digit5Button;
    private Button digit6Button;
    private Button digit7Button;
    private Button digit8Button;
    private Button digit9Button;
    private Button plusButton;
    private ImageView deleteButton;
    private InputMethodManager inputMethodManager;
    private RelativeLayout phoneLayout, otpLayout;
    private TextView resendOtpText;
    private Button continueButton;
    private TextView phoneNumberText;
    private EditText otpInput;
    public PostProgressDialog progressDialog;
    private FirebaseAuth firebaseAuth;

    /**
     * Set by onCodeSent and read by verifyCode; it stays null until Firebase has sent a code.
     */
    private String verificationId;
    private AccountModel account;
    private SharedPreferences prefs;
    private int manageGrocery;

    private SharedPreferences.Editor prefsEditor;
    private Gson gson;
    /**
     * Saved building read from preferences; it may be null, and its longitude and latitude strings
     * feed the login request.
     */
    private GroceryResponse.GroceryInfo building;
    /**
     * Number of resend taps accepted so far; the resend listener allows it to reach 2, and
     * onCodeSent reads it to choose its toast.
     */
    public int resendCount = 0;
    /**
     * Full "+"-prefixed number built by sendVerificationCode; it is shown on the code screen and
     * sent to the backend.
     */
    public String phoneNumber = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {

        // Field and navigation actions run first; keypad keys fall through to the focus checks
        // below.
        switch (v.getId()) {
            case R.id.btn_back:
                // While the code layout is showing, back returns to the phone layout instead of
                // leaving the screen.
                if (!phoneLayout.isShown()) {
                    phoneLayout.setVisibility(View.VISIBLE);
                    otpLayout.setVisibility(View.GONE);
                } else {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.edt_enter_your_phone_number_area:
                // Only one of the two number fields is focusable at a time, so keypad presses
                // reach exactly the field last tapped.
                countryCodeInput.setFocusable(true);
                countryCodeInput.setFocusableInTouchMode(true);
                phoneInput.setFocusable(false);
                phoneInput.setFocusableInTouchMode(false);
                inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(),0);
                // The "+" key is offered only while the country-code field is active.
                plusButton.setVisibility(View.VISIBLE);
                break;
            case R.id.edt_enter_your_phone_number:
                countryCodeInput.setFocusable(false);
                countryCodeInput.setFocusableInTouchMode(false);
                phoneInput.setFocusable(true);
                phoneInput.setFocusableInTouchMode(true);
                inputMethodManager.hideSoftInputFromInputMethod(phoneInput.getWindowToken(),0);
                plusButton.setVisibility(View.GONE);
                break;
            case R.id.btn_send_otp:
                sendVerificationCode(countryCodeInput.getText().toString().trim(), phoneInput.getText().toString().trim());
                break;


        }
        // Each focused field receives the pressed key; because the two number fields toggle
        // focusability, usually only one of these checks matches.
        if (phoneInput.isFocused()) {
            handleKeyPress(v, phoneInput);
        }
        if (otpInput.isFocused()) {
            handleKeyPress(v, otpInput);

        }
        if (countryCodeInput.isFocused()) {
            handleKeyPress(v, countryCodeInput);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frm_send_otp, container, false);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Starts with the system keyboard hidden, since input comes from the on-screen keypad.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        loginActivity = (LoginActivity) getActivity();

        findViews(view);
        // Firebase, preferences and Gson must be ready before any click can reach
        // signInWithCredential or LoginTask.
        loadPreferences();
        bindListeners();

        return view;
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        phoneInput.setOnClickListener(this);
        countryCodeInput.setOnClickListener(this);
        sendOtpButton.setOnClickListener(this);
        digit0Button.setOnClickListener(this);
        digit1Button.setOnClickListener(this);
        digit2Button.setOnClickListener(this);
        digit3Button.setOnClickListener(this);
        digit4Button.setOnClickListener(this);
        digit5Button.setOnClickListener(this);
        digit6Button.setOnClickListener(this);
        digit7Button.setOnClickListener(this);
        digit8Button.setOnClickListener(this);
        digit9Button.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    private void findViews(View v) {
        backButton = v.findViewById(R.id.btn_back);
        phoneInput = v.findViewById(R.id.edt_enter_your_phone_number);
        countryCodeInput = v.findViewById(R.id.edt_enter_your_phone_number_area);
        sendOtpButton = v.findViewById(R.id.btn_send_otp);
        digit0Button = v.findViewById(R.id.btn_number_0);
        digit1Button = v.findViewById(R.id.btn_number_1);
        digit2Button = v.findViewById(R.id.btn_number_2);
        digit3Button = v.findViewById(R.id.btn_number_3);
        digit4Button = v.findViewById(R.id.btn_number_4);
        digit5Button = v.findViewById(R.id.btn_number_5);
        digit6Button = v.findViewById(R.id.btn_number_6);
        digit7Button = v.findViewById(R.id.btn_number_7);
        digit8Button = v.findViewById(R.id.btn_number_8);
        digit9Button = v.findViewById(R.id.btn_number_9);
        plusButton = v.findViewById(R.id.btnAdd);
        deleteButton = v.findViewById(R.id.btn_delete);
        phoneLayout = v.findViewById(R.id.layoutSendOTP);
        otpLayout = v.findViewById(R.id.layoutOTP);
        continueButton = v.findViewById(R.id.btn_continue);
        phoneNumberText = v.findViewById(R.id.tv_your_phone_number);
        otpInput = v.findViewById(R.id.edt_enter_otp_code);
        resendOtpText = v.findViewById(R.id.tv_resend_otp);
        // Resend and continue get their own lambdas here rather than going through onClick.
        resendOtpText.setOnClickListener(v1 -> {
            // Allows two resends: the count goes 0→1 and then 1→2, and a third tap only shows the
            // error toast.
            if (resendCount < 2) {
                resendCount = resendCount + 1;
                sendVerificationCode(countryCodeInput.getText().toString().trim(), phoneInput.getText().toString().trim());
            } else {
                Toast.makeText(getActivity(), "Resend OTP error", Toast.LENGTH_LONG).show();
            }

        });
        // Verifies the typed code; an empty or blank entry is rejected before any network call.
        continueButton.setOnClickListener(v1 -> {
            if (otpInput.getText().toString().trim().equals("")) {
                Toast.makeText(getActivity(), "Please enter OTP Code", Toast.LENGTH_LONG).show();
                return;
            } else {
                // Reuses the dialog created by sendVerificationCode; signInWithCredential
                // dismisses it.
                progressDialog.show();
                verifyCode(otpInput.getText().toString().trim());
            }
        });


        // On API 21 and above the system keyboard is kept from opening on focus, so only the
        // keypad types.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            countryCodeInput.setShowSoftInputOnFocus(false);
            phoneInput.setShowSoftInputOnFocus(false);
            otpInput.setShowSoftInputOnFocus(false);
        } else {
            // Fallback for older versions, where setShowSoftInputOnFocus is not available.
            countryCodeInput.setTextIsSelectable(true);
            phoneInput.setTextIsSelectable(true);
            otpInput.setTextIsSelectable(true);
        }
    }

    private void loadPreferences() {

        firebaseAuth = FirebaseAuth.getInstance();
        // Private preference file shared with LoginTask, which writes the user account into it
        // through prefsEditor.
        prefs = getActivity().getSharedPreferences("Pref", getActivity().MODE_PRIVATE);
        prefsEditor = prefs.edit();
        gson = new Gson();
        String jsonBuilding = prefs.getString("building", "");
        // The building is stored as JSON under "building"; a null result is handled later by
        // sending coordinates of 0.
        building = gson.fromJson(jsonBuilding, GroceryResponse.GroceryInfo.class);
        // Defaults to 0 when nothing is stored; it is passed through unchanged into the login
        // request.
        manageGrocery = prefs.getInt("ManageGrocery", 0);
    }

    private void sendVerificationCode(String countryCode, String phnNumber) {
        // Both parts must be non-empty after trimming, otherwise a toast is shown and no request
        // is made.
        if (countryCode.equals("")) {
            Toast.makeText(getActivity(), "Please enter country code", Toast.LENGTH_LONG).show();
            return;
        } else if (phnNumber.equals("")) {
            Toast.makeText(getActivity(), "Please enter phone number", Toast.LENGTH_LONG).show();
            return;
        }
        // A new non-cancelable dialog is created on each send; the Firebase callbacks and the
        // continue button use this instance.
        progressDialog = new PostProgressDialog(getActivity(), R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // A "+" is added only if the country code has none; for example "84" and "912345678" give
        // "+84912345678", and "+84" gives the same result.
        if (countryCode.contains("+"))
            phoneNumber = countryCode + phnNumber;
        else
            phoneNumber = "+" + countryCode + phnNumber;
        // Firebase reports the outcome through callbacks on the main thread, so they can touch
        // views directly.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                TaskExecutors.MAIN_THREAD,        // Executor for the callbacks
                callbacks);        // OnVerificationStateChangedCallbacks
    }

    private void verifyCode(String code) {
        // The credential pairs the id from onCodeSent with the typed code; Firebase judges it only
        // at sign-in.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithCredential(credential);
    }

    private void signInWithCredential(PhoneAuthCredential credential) {
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // Dismissed first, so the dialog closes on both success and failure.
                        progressDialog.dismiss();

                        if (task.isSuccessful()) {
                            // Coordinates fall back to 0 when there is no building or its string
                            // is empty; otherwise they are parsed with Float.parseFloat. The login
                            // runs on the thread-pool executor.
                            new LoginTask(getActivity(), new LoginRequest(phoneNumber, "", (building == null || building.longitude.equals("") ? (float) 0 : Float.parseFloat(building.longitude)), (building == null || building.latitude.equals("") ? (float) 0 : Float.parseFloat(building.latitude)), manageGrocery)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            String message = "Somthing is wrong, we will fix it soon...";
                            // Only a wrong or expired code gets its own message; every other
                            // failure shows the generic one.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                message = "Invalid code entered...";
                            }
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


    /**
     * Firebase phone-verification results: automatic completion signs in straight away, failure
     * shows Firebase's message, and a sent code switches to the code layout.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            progressDialog.dismiss();

            phoneAuthCredential.getSmsCode();
            signInWithCredential(phoneAuthCredential);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
        }

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            // The "resend successful" toast shows only when resendCount is exactly 1; the first
            // send (0) and the second resend (2) do not show it.
            if (resendCount > 0 && resendCount < 2) {
                Toast.makeText(getActivity(), "Resend OTP successful", Toast.LENGTH_LONG).show();
            }
            // Stored before the layout switch, so verifyCode has the id once the code field is
            // visible.
            verificationId = s;
            phoneLayout.setVisibility(View.GONE);
            otpLayout.setVisibility(View.VISIBLE);
            phoneNumberText.setText(phoneNumber);
            progressDialog.dismiss();

        }

    };


    /**
     * Same keypad logic as the code screen, plus a "+" key; digits are appended, delete removes
     * the last character, and the cursor is always moved back to the end.
     */
    public void handleKeyPress(View view, EditText editText) {
        switch (view.getId()) {
            case R.id.btn_delete:
                // Empty field: returning early stops delete from being called with a start index
                // of -1.
                if (editText.getText().toString().length() == 0) return;
                editText.setText(editText.getText().delete(editText.getText().toString().length() - 1,
                        editText.getText().toString().length()));
                editText.setSelection(editText.getText().toString().length());
                break;
            case R.id.btn_number_0:
                editText.setText(editText.getText() + "0");
                editText.setSelection(editText.getText().toString().length());
                break;
            case R.id.btn_number_1:
                editText.setText(editText.getText().toString() + "1");
                editText.setSelection(editText.getText().toString().length());
                break;
            case R.id.btn_number_2:
                editText.setText(editText.getText().toString() + "2");
                editText.setSelection(editText.getText().toString().length());
                break;
            case R.id.btn_number_3:
                editText.setText(editText.getText().toString() + "3");
                editText.setSelection(editText.getText().toString().length());
                break;
            case R.id.btn_number_4:
                editText.setText(editText.getText().toString() + "4");
                editText.setSelection(editText.getText().toString().length());
                break;
            case R.id.btn_number_5:
                editText.setText(editText.getText().toString() + "5");
                editText.setSelection(editText.getText().toString().length());
                break;
            case R.id.btn_number_6:
                editText.setText(editText.getText().toString() + "6");
                editText.setSelection(editText.getText().toString().length());
                break;
            case R.id.btn_number_7:
                editText.setText(editText.getText().toString() + "7");
                editText.setSelection(editText.getText().toString().length());
                break;
            case R.id.btn_number_8:
                editText.setText(editText.getText().toString() + "8");
                editText.setSelection(editText.getText().toString().length());
                break;
            case R.id.btn_number_9:
                editText.setText(editText.getText().toString() + "9");
                editText.setSelection(editText.getText().toString().length());
                break;
            // Adds a "+" only if the text has none yet, so the field holds at most one.
            case R.id.btnAdd:
                if(editText.getText().toString().contains("+") || editText.getText().toString().indexOf("+") >= 0)
                    return;
                editText.setText(editText.getText().toString() + "+");
                editText.setSelection(editText.getText().toString().length());
                break;
        }

    }

    /**
     * Inner class, so it writes the fragment's account and prefsEditor fields and starts
     * activities through loginActivity.
     */
    class LoginTask extends AsyncTask<Void, Void, LoginResponse> {
        PostProgressDialog loadingDialog;
        Context context;
        LoginRequest request;

        public LoginTask(Context context, LoginRequest request) {
            this.context = context;
            this.request = request;
        }

        @Override
        protected LoginResponse doInBackground(Void... voids) {
            try {
                // Waits three seconds on the background thread before reading the Firebase
                // instance token.
                Thread.sleep(3000);
                String TOKEN_FIREBASE = FirebaseInstanceId.getInstance().getToken();
                request.token_firebase = TOKEN_FIREBASE;
                // The request carries the messaging token fetched just above; the ApiClient call
                // runs off the main thread.
                LoginResponse response = new ApiClient().login(request);
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before the background work starts, and dismissed on every
            // onPostExecute path.
            loadingDialog = new PostProgressDialog(context, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
            loadingDialog.setMessage("Loading...");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(LoginResponse response) {
            try {
                if (response != null) {
                    // Only code 200 counts as logged in; 401 and every other code show a toast and
                    // stay on this screen.
                    if (response.code == 200) {
                        CommonValues.KEY_IS_LOGIN_SUCCESSFUL = true;
                        account = response.result;
                        String phone_number = account.getPhone_number();
                        String token = new Gson().toJson(account);
                        // The account is saved as JSON under "User", along with the "DataLogin"
                        // flag; commit writes synchronously.
                        prefsEditor.putString("User", token).commit();
                        CommonValues.KEY_IS_LOGIN = true;
                        prefsEditor.putBoolean("DataLogin", true).commit();
                        CommonValues.KEY_FRM_MENU = 1;
                        // loginState 0 opens the menu for a result with request code 1002 and
                        // "intent_add" set to 1.
                        if(LoginActivity.loginState == 0){
                            Intent intent = new Intent(loginActivity, MenuActivity.class);
                            intent.putExtra("intent_add", 1);
                            loginActivity.startActivityForResult(intent, 1002);
                        }
                        else if(LoginActivity.loginState == 1){
                            Intent intent = new Intent(loginActivity, CategoryActivity.class);
                            LoginActivity.loginState = 0;
                            startActivity(intent);
                        }
                        // The Firebase session is ended once the backend login succeeds; the saved
                        // "User" account is kept.
                        FirebaseAuth.getInstance().signOut();
                        loadingDialog.dismiss();
                    } else if (response.code == 401) {
                        Toast.makeText(getActivity(), "code: 401", Toast.LENGTH_LONG).show();
                        loadingDialog.dismiss();
                    } else {
                        Toast.makeText(getActivity(), "Phone number or password wrong!", Toast.LENGTH_LONG).show();
                        loadingDialog.dismiss();
                    }
                } else {
                    loadingDialog.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
                loadingDialog.dismiss();
            }
        }
    }
}
