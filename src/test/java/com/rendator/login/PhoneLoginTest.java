/*
 * Drives phone sign-in the way a user would, under Robolectric. Each test starts signed out with a
 * grocery already chosen, reaches LoginActivity from the main screen's drawer, and types on the
 * screen's own digit keypad. sendNumber fills in the country code and the number and asks for a
 * code. PhoneAuthProvider.getLastSmsCode then gives the code that was issued, and the tests enter
 * it either right or wrong. Results are read back from the "Pref" preferences, from the toasts,
 * and from the activities started.
 */
package com.rendator.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.groxr.R;
import com.rendator.TestApp;
import com.rendator.activity.CategoryActivity;
import com.rendator.activity.LoginActivity;
import com.rendator.model.AccountModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    private SharedPreferences prefs;
    private Activity login;

    @Before
    public void signedOutWithAGrocery() {
        TestApp.startServer();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Pref", Context.MODE_PRIVATE);
        // A grocery chosen as onboarding stores it (AddressAdapter): the main screen needs it.
        prefs.edit().putString("building", "{\"name\":\"Marina Fresh Market\",\"latitude\":\"25.08\","
                + "\"longitude\":\"55.14\",\"grocery_id\":1,\"manage_grocery_building_id\":11}")
                .putInt("Grocery_id", 1).putInt("ManageGrocery", 11).commit();
        // The drawer's "my favourites" sends a signed-out user to the login screen.
        CategoryActivity main = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        main.findViewById(R.id.ll_my_favorites).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so it is gone before the
        // first test looks for the login's own next activity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Building the login from that very intent keeps whatever the main screen put in it. The
        // first test relies on the login returning to CategoryActivity.
        login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /**
     * Clicking and focusing the field first makes it the one the keypad writes to. An empty string
     * only focuses the field, which the refused-number test uses.
     */
    private void type(int field, String digits) {
        View input = login.findViewById(field);
        input.performClick();
        input.requestFocus();
        for (char c : digits.toCharArray()) {
            login.findViewById(digit(c)).performClick();
        }
    }

    private static int digit(char c) {
        int[] ids = {R.id.btn_number_0, R.id.btn_number_1, R.id.btn_number_2, R.id.btn_number_3, R.id.btn_number_4,
                R.id.btn_number_5, R.id.btn_number_6, R.id.btn_number_7, R.id.btn_number_8, R.id.btn_number_9};
        // Maps a digit character to its button: for example, '7' - '0' = 7 gives btn_number_7. Any
        // other character, such as '+', gives an index outside 0 to 9 and throws
        // ArrayIndexOutOfBoundsException, so pass bare digits only.
        return ids[c - '0'];
    }

    private void sendNumber(String countryCode, String number) {
        type(R.id.edt_enter_your_phone_number_area, countryCode);
        type(R.id.edt_enter_your_phone_number, number);
        login.findViewById(R.id.btn_send_otp).performClick();
        TestApp.waitUntil(() -> true);
    }

    @Test
    public void theIssuedCodeSignsInAndStoresTheAccount() {
        // A valid number, so the OTP layout must now be shown.
        sendNumber("971", "501234567");
        assertEquals(View.VISIBLE, login.findViewById(R.id.layoutOTP).getVisibility());
        type(R.id.edt_enter_otp_code, PhoneAuthProvider.getLastSmsCode());
        login.findViewById(R.id.btn_continue).performClick();

        // DataLogin is waited for before User is read, so the account JSON is already stored.
        TestApp.waitUntil(() -> prefs.getBoolean("DataLogin", false));
        AccountModel account = new Gson().fromJson(prefs.getString("User", ""), AccountModel.class);
        // The stored number is "+" followed by the country code and the number: "971" and
        // "501234567" give "+971501234567".
        assertEquals("+971501234567", account.phone_number);
        assertTrue(account.id > 0 && account.ApiToken.length() > 0);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), account.token_firebase);
        // The position comes from the stored building's "25.08" and "55.14", compared within
        // 0.001.
        assertEquals(25.08f, account.latitude, 0.001f);
        assertEquals(55.14f, account.longitude, 0.001f);
        // Reached from the main screen, the login goes back to it.
        assertEquals(CategoryActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongCodeShowsTheErrorAndStaysSignedOut() {
        sendNumber("971", "501234567");
        // Picks a code certain to differ from the issued one: "111111" when the issued code is
        // "000000", otherwise "000000".
        String wrong = PhoneAuthProvider.getLastSmsCode().equals("000000") ? "111111" : "000000";
        type(R.id.edt_enter_otp_code, wrong);
        login.findViewById(R.id.btn_continue).performClick();
        TestApp.waitUntil(() -> "Invalid code entered...".equals(ShadowToast.getTextOfLatestToast()));
        // No User entry is written, so the default null comes back.
        assertNull(prefs.getString("User", null));
    }

    @Test
    public void refusedNumbersNeverReachTheCodeScreen() {
        // Kept to show that neither refused attempt issues a new code.
        String before = PhoneAuthProvider.getLastSmsCode();
        // An empty number with a country code.
        sendNumber("971", "");
        assertEquals("Please enter phone number", ShadowToast.getTextOfLatestToast());
        // No country code and a two-digit number.
        sendNumber("", "12");
        assertEquals("The format of the phone number provided is incorrect.", ShadowToast.getTextOfLatestToast());
        assertEquals(before, PhoneAuthProvider.getLastSmsCode());
        assertEquals(View.GONE, login.findViewById(R.id.layoutOTP).getVisibility());
    }
}
