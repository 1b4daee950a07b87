/*
 * Shows the missing-products fragment in its own layout over a transparent window background.
 * Fragments added later stack on the back stack, but the back button does nothing in this
 * activity.
 */
package com.rendator.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.rendator.replacement.MissingProductsFragment;
import com.groxr.R;

public class ReplacementActivity extends AppCompatActivity implements View.OnClickListener {
	public static long startTime;
	/**
	 * One instance per activity; showReplacementFragment adds it once.
	 */
	private MissingProductsFragment replacementFragment = new MissingProductsFragment();

	/**
	 * Adds the fragment without replacing, unless a recreated activity already restored one in the
	 * panel.
	 */
	private void showReplacementFragment() {
		if (getSupportFragmentManager().findFragmentById(R.id.panel) != null) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.panel, replacementFragment);
		transaction.commit();
	}

	/**
	 * The single step of fragment setup, called from onCreate.
	 */
	private void initFragment() {
		showReplacementFragment();
	}

	/**
	 * Adds the fragment on top with a back stack entry; since onBackPressed is empty, only code
	 * can pop it.
	 */
	public void addFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.panel, fragment);
		transaction.addToBackStack("");
		transaction.commit();
	}


	/**
	 * Empty override with no call to super, so the back button neither pops fragments nor closes
	 * the activity.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Portrait is forced only below API 26, and before super.onCreate, so the window is
		// created with that orientation.
		if (Build.VERSION.SDK_INT < 26) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_missing_product);

		// A transparent window background lets the screen below show through wherever the layout
		// draws nothing.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		initFragment();
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
