/*
 * Opens one address screen chosen by the "intent_add" extra: 2 shows a fresh location form and 3
 * shows the address type picker in standalone mode; any other value shows nothing.
 * finishWithUpdate returns RESULT_OK with an "update_successful" flag to the caller.
 */
package com.rendator.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.rendator.address2.AddressTypeFragment;
import com.rendator.onboarding.YourLocationFragment;
import com.groxr.R;

public class CreateAddressActivity extends AppCompatActivity implements View.OnClickListener {

	public int addType;

	/**
	 * An already added fragment is skipped, so a repeat call does not stack a second copy.
	 */
	public void showFragment(Fragment fragment) {
		if (fragment.isAdded()) {
			return;
		}
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.panel, fragment);
		fragmentTransaction.addToBackStack("");
		fragmentTransaction.commit();
	}

	private YourLocationFragment addressFormFragment = new YourLocationFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_panel);
		// Missing extras leave addType at 0, so neither branch runs.
		try {
			addType = getIntent().getExtras().getInt("intent_add");
		} catch (NullPointerException e) {

		}
		if (addType == 2) {
			// A new address starts with no saved one, also after an edit left unsaved.
			AddressTypeFragment.savedAddress = null;
			YourLocationFragment.mode = 1;
			// On recreation the framework restores the added fragment, so adding it again would
			// duplicate it.
			if (savedInstanceState == null) {
				showFragment(addressFormFragment);
			}
		} else if (addType == 3) {
			AddressTypeFragment.standaloneMode = 1;
			AddressTypeFragment addressTypeFragment = new AddressTypeFragment();
			if (savedInstanceState == null) {
				showFragment(addressTypeFragment);
			}
		}
	}

	public void finishWithUpdate() {
		Intent intent = new Intent();
		intent.putExtra("update_successful", true);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
	}
}
