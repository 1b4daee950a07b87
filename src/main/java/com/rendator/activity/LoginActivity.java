/*
 * Shows the phone login fragment in the shared panel layout; when a result for request code 1002
 * comes back with RESULT_OK, it passes RESULT_OK on to its own caller and closes.
 */
package com.rendator.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.Gson;
import com.rendator.response.GroceryResponse;
import com.rendator.login.OtpCodeFragment;
import com.rendator.login.PhoneLoginFragment;
import com.groxr.R;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
	private PhoneLoginFragment phoneLoginFragment = new PhoneLoginFragment();
	private OtpCodeFragment codeFragment = new OtpCodeFragment();

	private SharedPreferences preferences;
	private Gson gson;
	/**
	 * Static, so one value is shared by every instance and outlives any single activity.
	 */
	public static int loginState;

	/**
	 * Swaps whatever is in R.id.panel for the given fragment without a back stack entry, so back
	 * leaves the activity rather than returning to the previous fragment.
	 */
	public void replaceFragment(Fragment fragment){
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.panel, fragment);
		transaction.commit();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1002) {
			Intent intent = getIntent();
			// Returns the intent that started this activity as the result data, so the caller gets
			// its own extras back.
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_panel);

		// The same "Pref" file that StartActivity reads.
		preferences = getSharedPreferences("Pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		gson = new Gson();

		String grocery = preferences.getString("building", "");
		GroceryResponse.GroceryInfo groceryInfo = gson.fromJson(grocery, GroceryResponse.GroceryInfo.class);
		int manage = preferences.getInt("ManageGrocery", 0);

		// The phone login step is always the first screen here.
		replaceFragment(phoneLoginFragment);

	}

	@Override
	public void onClick(View v) {

	}

}
