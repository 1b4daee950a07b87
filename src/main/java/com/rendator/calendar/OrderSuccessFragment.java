/*
 * Confirms a placed order by building a message from the saved "main_address" JSON. The OK button
 * opens a done dialog, and that dialog's button puts "Order_successful" on the activity result and
 * finishes YourOrderActivity.
 */
package com.rendator.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rendator.activity.YourOrderActivity;
import com.rendator.model.AddressModel;
import com.groxr.R;

public class OrderSuccessFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

	private YourOrderActivity activity;
	private SharedPreferences prefs;
	private com.google.gson.Gson jsonConverter;
	/**
	 * doneButton is found in the done dialog each time onClick runs, not in the fragment layout.
	 */
	private Button okButton, doneButton;
	private TextView locationText;
	private AddressModel address;

	private void initViews(View view) {
		okButton = (Button) view.findViewById(R.id.btn_ok);
		locationText = (TextView) view.findViewById(R.id.tv_content_location);
	}

	/**
	 * Builds the message from the apartment, building name, area and city of the stored address;
	 * the delivery estimate is fixed text.
	 */
	private void showAddress() {

		String json = prefs.getString("main_address", "");
		address = jsonConverter.fromJson(json, AddressModel.class);
		locationText.setText("Your order was successful for "
				+ address.apartment + ", " + address.building_name + ", "
				+ address.area + ", " + address.city + ". Estimated delivery in less than 35 minutes average time");
	}

	private void setListeners() {
		okButton.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.frm_order_successful, container,
				false);
		activity = (YourOrderActivity) getActivity();
		jsonConverter = new com.google.gson.Gson();
		prefs = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
		initViews(view);
		showAddress();
		setListeners();

		return view;
	}

	@Override
	public void onClick(View v) {

		final Dialog dialog = new Dialog(activity,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.dialog_done);
		dialog.show();

		doneButton = (Button) dialog.findViewById(R.id.btn_done);
		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.cancel();
				// Reuses the launching intent so the caller receives "Order_successful" together
				// with any extras already on it.
				Intent i = activity.getIntent();
				i.putExtra("Order_successful", true);
				activity.setResult(Activity.RESULT_OK, i);
				activity.finish();
			}
		});
	}

}
