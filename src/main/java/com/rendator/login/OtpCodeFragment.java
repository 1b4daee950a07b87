/*
 * Drives a one-time-code entry screen inside StartActivity using an on-screen digit keypad instead
 * of the system keyboard. The inflated view's widgets are looked up, then every key, the input
 * field, continue and back are routed to one click handler. That handler first performs the
 * navigation buttons' action, then, whenever the code field holds focus, passes the clicked view
 * to the key handler and hides the soft keyboard. The key handler edits the field text by the
 * view's id and ignores any id it does not know.
 */
package com.rendator.login;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.rendator.activity.CategoryActivity;
import com.rendator.activity.StartActivity;
import com.groxr.R;

public class OtpCodeFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity, cast in onCreateView; the back button calls its fragment-switching methods,
     * and onClick uses it to reach the input method service.
     */
    private StartActivity activity;

    private Button digit1Button;
    private Button digit2Button;
    private Button digit3Button;
    private Button digit4Button;
    private Button digit5Button;
    private Button digit6Button;
    private Button digit7Button;
    private Button digit8Button;
    private Button digit9Button;
    private Button digit0Button;
    private ImageView deleteButton;
    private EditText otpInput;
    private Button continueButton;
    private ImageView backButton;

    /**
     * Must run before bindListeners, which dereferences every field assigned here.
     */
    private void findViews(View v) {
        otpInput = v.findViewById(R.id.edt_enter_otp_code);
        continueButton = v.findViewById(R.id.btn_continue);
        backButton = v.findViewById(R.id.btn_back);
        digit0Button= v.findViewById(R.id.btn_number_0);
        digit1Button= v.findViewById(R.id.btn_number_1);
        digit2Button= v.findViewById(R.id.btn_number_2);
        digit3Button= v.findViewById(R.id.btn_number_3);
        digit4Button= v.findViewById(R.id.btn_number_4);
        digit5Button= v.findViewById(R.id.btn_number_5);
        digit6Button= v.findViewById(R.id.btn_number_6);
        digit7Button= v.findViewById(R.id.btn_number_7);
        digit8Button= v.findViewById(R.id.btn_number_8);
        digit9Button= v.findViewById(R.id.btn_number_9);
        deleteButton = v.findViewById(R.id.btn_delete);

    }

    /**
     * All keypad keys share this fragment as one listener; onClick tells them apart by view id.
     */
    private void bindListeners() {
        otpInput.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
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
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only continue and back act here; keypad ids fall through so the focus check below
        // handles them.
        switch(view.getId()) {
            case R.id.btn_continue:
                Intent intent=new Intent(getActivity(),CategoryActivity.class);
                // Started from the fragment with request code 1006, so a result would come back to
                // this fragment rather than only to the activity.
                startActivityForResult(intent,1006);
                break;
            case R.id.btn_back:
                // Asks the host activity to swap in its home fragment; this fragment holds no
                // back-stack logic itself.
                activity.showFragment(activity.getHomeFragment());
                break;
        }

        // Also runs after continue or back, but handleKeyPress ignores their ids, so nothing is
        // typed for them; the keyboard is still hidden.
        if (otpInput.isFocused()) {
            handleKeyPress(view, otpInput);
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Keeps the system keyboard closed, so the code can be typed only on the keypad.
            imm.hideSoftInputFromWindow(otpInput.getWindowToken(), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_send_otp_continue, container, false);

        // Throws ClassCastException if this fragment is hosted by any activity other than
        // StartActivity.
        activity = (StartActivity) getActivity();

        // Order matters: views must be found before listeners are bound to them.
        findViews(view);
        initialize();
        bindListeners();

        return view;
    }

    private void initialize() {
    }

    /**
     * Appends the pressed digit or removes the last character, then moves the cursor to the end;
     * for example "123" plus the 4 key gives "1234" with the cursor at 4. Unknown ids leave the
     * text unchanged.
     */
    public void handleKeyPress(View view, EditText editText) {
        switch (view.getId()) {
            case R.id.btn_delete:
                // Empty field: returning early stops delete from being called with a start index
                // of -1.
                if (editText.getText().toString().length() == 0) return;
                // Editable.delete trims the last character in place; the result is set back as the
                // field text.
                editText.setText(editText.getText().delete(editText.getText().toString().length() - 1,
                        editText.getText().toString().length()));
                // Setting the text resets the cursor, so it is moved back to the end for the next
                // key.
                editText.setSelection(editText.getText().toString().length());
                break;
            case R.id.btn_number_0:
                // Appending a String to the Editable turns it into its text, the same as the
                // toString calls in the other cases.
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
        }

    }
}
