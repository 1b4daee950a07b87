/*
 * Opens on the current orders list in the panel. Through a static listener on OrderStatusFragment,
 * it learns of order cancellations and then sets RESULT_OK for its caller. It also copies the
 * FROM_NOTIFICATION extra into the shared CommonValues flag, which is false when the extra is
 * absent.
 */
package com.rendator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.rendator.common.CommonValues;
import com.rendator.e.report.CurrentOrdersFragment;
import com.rendator.e.report.OrderStatusFragment;
import com.groxr.R;

public class OrderStatusActivity extends AppCompatActivity implements View.OnClickListener {

	private CurrentOrdersFragment defaultFragment = new CurrentOrdersFragment();

	/**
	 * Layers the fragment over the current one with a back stack entry, so back pops it before
	 * leaving the activity.
	 */
	public void addFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.panel, fragment);
		transaction.addToBackStack("");
		transaction.commit();
	}

	/**
	 * Swaps the panel content with no back stack entry.
	 */
	public void replaceFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.panel, fragment);
		transaction.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_panel);
		replaceFragment(defaultFragment);
		// The anonymous listener captures this activity, so the static registration refers to it
		// until the listener is replaced.
		setupResultListener();

		try {
			// getBooleanExtra returns false when the extra is missing.
			CommonValues.FROM_NOTIFICATION = getIntent().getBooleanExtra("FROM_NOTIFICATION", false);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
	}

	private void setupResultListener() {
		OrderStatusFragment.setStatusListener(new OrderStatusFragment.OrderStatusListener() {
			// Refresh events are received but trigger nothing here.
			@Override
			public void onRefresh() {
			}

			@Override
			public void onOrderCancelled() {
				// Only sets the result; the activity stays open, and the caller receives RESULT_OK
				// whenever it finishes.
				Intent intent = getIntent();
				setResult(RESULT_OK, intent);
			}
		});
	}
}
