/*
 * Shows the final confirmation of a delivery order and sends it to the server. onCreateView reads
 * the chosen day, time slot, payment type, frequency and comments from the arguments.
 * populateViews then fills the screen from SharedPreferences (address, account, config), and
 * updatePrice computes the total. Pressing next opens MenuActivity for a result; when it returns
 * OK with ORDER_ACTIVITY true, the address is reloaded and submitOrder turns the shared
 * DataCommon.arrOrder cart into order lines and starts CreateOrderTask. The task shows a blocking
 * dialog, calls the API off the main thread and, on code 200, switches the host activity to the
 * order summary.
 */
package com.rendator.calendar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rendator.activity.CategoryActivity;
import com.rendator.activity.MenuActivity;
import com.rendator.activity.YourOrderActivity;
import com.rendator.api.ApiClient;
import com.rendator.common.CommonValues;
import com.rendator.common.DataCommon;
import com.rendator.common.PublicMethob;
import com.rendator.response.ConfigResponse;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.AccountModel;
import com.rendator.model.AddressModel;
import com.rendator.model.DataOrderModel;
import com.rendator.model.DayOfMonth;
import com.rendator.model.ItemsInOrderModel;
import com.rendator.model.ListOrderModel;
import com.rendator.model.ProductOfOrderModel;
import com.rendator.request.CreateOrderRequest;
import com.rendator.response.BaseResponse2;
import com.groxr.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class OrderConfirmFragment extends Fragment implements View.OnClickListener {

	private ImageView btnBack;
	private Button btnNext;
	private TextView tvDate;
	private TextView tvTimeDelivery;
	private TextView tvAddress;
	private TextView tvPrice;
	private TextView tvPaymentType;
	private TextView tvConfirm;
	private TextView txtServiceFee;
	private TextView txtDelivery;

	// Data
	private YourOrderActivity activity;
	/**
	 * The private "Pref" file supplies the main address, the user account and the config as JSON
	 * strings.
	 */
	private SharedPreferences pref;
	private DayOfMonth selectedDay;
	private ItemsInOrderModel timeDelivery;
	private int paymentType;
	private AccountModel account;
	private AddressModel address;
	private ConfigResponse.ConfigInfo config;

	private int frequency;
	/**
	 * Written by updatePrice and read by submitOrder, so the order is sent with the last total
	 * computed for the screen.
	 */
	private float priceTotal;
	private Gson jsonParser;
	private String comments;
	private String dateDisplay;
	/**
	 * Reused by submitOrder, which overwrites its date fields and then subtracts an hour, so it is
	 * left changed after each call.
	 */
	private Calendar calendar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frm_choose_a_day_3, container,
				false);
		// The host must be a YourOrderActivity; showFragment and getOrderSummaryFragment are later
		// called on it.
		activity = (YourOrderActivity) getActivity();
		pref = activity.getSharedPreferences("Pref", activity.MODE_PRIVATE);
		jsonParser = new Gson();
		calendar = Calendar.getInstance();

		// Arguments must be present; a missing DATE_ORDER or TIME_DELIVERY yields null, and
		// populateViews and submitOrder dereference those values.
		selectedDay = (DayOfMonth) getArguments().getSerializable(
				"DATE_ORDER");
		timeDelivery = (ItemsInOrderModel) getArguments()
				.getSerializable("TIME_DELIVERY");
		// getInt returns 0 for an absent key; a payment type of 0 matches neither case in
		// populateViews, so the payment text keeps its layout value.
		paymentType = getArguments().getInt("PAYMENT");
		frequency = getArguments().getInt("FREQUENCY");
		dateDisplay = getArguments().getString("date_display");
		comments = getArguments().getString("COMMENTS");

		// bindViews must run first, because populateViews writes into the views it binds.
		bindViews(view);
		populateViews();
		return view;
	}

	private void bindViews(View view) {
		btnBack = (ImageView) view.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);

		btnNext = (Button) view.findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);

		tvDate = (TextView) view.findViewById(R.id.tv_date_delivery);
		tvTimeDelivery = (TextView) view.findViewById(R.id.tv_time_delivery);
		tvAddress = (TextView) view.findViewById(R.id.tv_address);
		tvPrice = (TextView) view.findViewById(R.id.tv_total_price);
		tvPaymentType = (TextView) view.findViewById(R.id.tv_payment_name);

		tvConfirm = (TextView) view.findViewById(R.id.tv_by_continuing);
		txtServiceFee = (TextView) view.findViewById(R.id.txtSerrviceFee);
		txtDelivery = (TextView) view.findViewById(R.id.txtDeliveryCharge);
	}

	private void populateViews() {
		// Gson returns null for the empty default string, and address and account are dereferenced
		// below and in submitOrder, so both keys must hold JSON.
		String addressString = pref.getString("main_address", "");
		address = jsonParser.fromJson(addressString, AddressModel.class);

		String account = pref.getString("User", "");
		this.account = jsonParser.fromJson(account, AccountModel.class);

		tvDate.setText(dateDisplay);

		String startTime = timeDelivery.getTimeStart() + ":00";
		String endTime = timeDelivery.getTimeEnd() + ":00";
		String time = startTime + " - " + endTime;
		// Both ends at 12 or later are shown minus 12 unless the start is exactly 12. For example
		// 13–15 shows "01:00 - 03:00", 12–14 shows "12:00 - 02:00", and 11–13 falls to the else
		// branch and shows "11:00 - 13:00"; the slot name follows each.
		if (timeDelivery.getTimeStart() >= 12
				&& timeDelivery.getTimeEnd() >= 12) {
			if (timeDelivery.getTimeStart() == 12) {
				tvTimeDelivery.setText(PublicMethob.formatTwoNumber(timeDelivery
						.getTimeStart()) + ":00"
						+ " - "
						+ PublicMethob.formatTwoNumber(timeDelivery.getTimeEnd() - 12)
						+ ":00"
						+ " "
						+ timeDelivery.getName());
			} else {
				tvTimeDelivery.setText(PublicMethob.formatTwoNumber(timeDelivery
						.getTimeStart() - 12) + ":00"
						+ " - "
						+ PublicMethob.formatTwoNumber(timeDelivery.getTimeEnd() - 12)
						+ ":00"
						+ " "
						+ timeDelivery.getName());
			}
		} else {
			tvTimeDelivery.setText(PublicMethob.formatTwoNumber(timeDelivery.getTimeStart())
					+ ":00"
					+ " - "
					+ PublicMethob.formatTwoNumber(timeDelivery.getTimeEnd())
					+ ":00"
					+ " "
					+ timeDelivery.getName());
		}

		// 1 maps to the cash-on-delivery label and 2 to the card-reader label.
		switch (paymentType) {
		case 1:
			tvPaymentType.setText(getResources().getString(R.string.cash_on_delivery));
			break;
		case 2:
			tvPaymentType.setText(getResources().getString(R.string.bring_cash_reader));
			break;
		}
		// Shown as "apartment building, area, city".
		tvAddress.setText(address.apartment + " " + address.building_name
				+ ", " + address.area + ", " + address.city);
		txtNextOrder();
		String conf = pref.getString("KEY_CONFIG", "");
		// Config may be missing; the fee lines are then left as in the layout, and updatePrice
		// adds no fees.
		config = jsonParser.fromJson(conf, ConfigResponse.ConfigInfo.class);
		if (config != null)
		{
			txtServiceFee.setText("Incl VAT & AED " + config.serviceFee + " Service fee");
			txtDelivery.setText("Del.Charge(Incl VAT): " + config.deliveryCharge + " AED");
		}
		// Must come after config is parsed, since the total starts from its service fee and
		// delivery charge.
		updatePrice();
	}

	private void txtNextOrder() {
		SpannableString spanString = new SpannableString(
				"By continuing I accept the Terms of Service");

		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View textView) {
				Toast.makeText(getActivity(), "Terms of Service",
						Toast.LENGTH_SHORT).show();
			}
		};
		spanString.setSpan(clickableSpan, 27, 43, 0);
		spanString.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.colorGrey)), 0,
				27, 0);
		spanString.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.colorRed)), 27,
				43, 0);
		// Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
		tvConfirm.setMovementMethod(LinkMovementMethod.getInstance());
		tvConfirm.setText(spanString, TextView.BufferType.SPANNABLE);
	}

	public void submitOrder() {
		// The calendar takes the chosen date with the hour set to the slot's end, and minutes and
		// seconds at zero.
		calendar.set(Calendar.DAY_OF_MONTH,
				selectedDay.getDate());
		calendar.set(Calendar.MONTH, selectedDay.getMonth());
		calendar.set(Calendar.YEAR, selectedDay.getYear());
		calendar.set(Calendar.HOUR_OF_DAY, timeDelivery.getTimeEnd());
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		// Needs the account parsed in populateViews; its id and API token authenticate the
		// request.
		int accountId = account.getId();
		String token = account.getApiToken();
		int groceryId = CategoryActivity.groceryId;
		float priceTotal = this.priceTotal;
		String note = OrderFragment.orderNote;
		// A null note from OrderFragment is sent as an empty string.
		if (OrderFragment.orderNote == null) {
			note = "";
		}
        int addressId = address.getId();
        int orderStatus = 0;
		int type = 3;
        int typeDiscount = 0;
        float total = 0;
        float discount = 0;
        float delivery_fee = 0;
        // The end of the slot is converted by PublicMethob.localToGMT before formatting, so the
        // server gets the converted time.
        String datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(PublicMethob.localToGMT(calendar.getTime()));
        // Delivery window: the hour ending at the slot's end time
        SimpleDateFormat simple = new SimpleDateFormat("HH:mm", Locale.US);
		String timeEnd = simple.format(PublicMethob.localToGMT(calendar.getTime()));
		// With an end hour of 15, timeEnd is formatted from 15:00 and timeStart from 14:00, each
		// after localToGMT, and joined as start-end.
		calendar.add(Calendar.HOUR, -1);
		String timeStart = simple.format(PublicMethob.localToGMT(calendar.getTime()));
		String timeRange = timeStart + "-" + timeEnd;
		int frequency = this.frequency;
		int paymentType = this.paymentType;
		// Zero-based form of the payment type: 1 becomes 0 and 2 becomes 1.
		int paymentTypeIndex = paymentType - 1;
		String notes = this.comments;
		ArrayList<ProductOfOrderModel> group = new ArrayList<>();
		ProductOfOrderModel item;
		float cashBack = 0;
		// Each cart entry becomes one order line chosen by its type, except a type-1 entry over
		// its limit, which becomes two.
		for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
			if (DataCommon.arrOrder.get(i).getType() == 1) {
				// Applies when the limit type is 2 and the ordered amount (quantity × unit value ×
				// scale) exceeds the limit. For example, a limit of 5 with quantity 7 and unit
				// values of 1 gives 5 < 7, so the entry is split.
				if (DataCommon.arrOrder.get(i).getOrder_limit_type() == 2
					&& DataCommon.arrOrder.get(i).getOrder_quantity_limit() <
					DataCommon.arrOrder.get(i).getQuantity() * DataCommon.arrOrder.get(i).valueUnit * DataCommon.arrOrder.get(i).scaleUnit
				) {
					// Split into the part within the limit and the part above it
					item = new ProductOfOrderModel(0, 0, 0, 0, 0,
							1);
					// Integer division rounds down. With a limit of 5, unit value 1, scale 1 and
					// quantity 7, this line gets 5 and the rest line gets 7 - 5 = 2.
					int quantity2 = (int)(DataCommon.arrOrder.get(i).order_quantity_limit / (DataCommon.arrOrder.get(i).valueUnit *  DataCommon.arrOrder.get(i).scaleUnit));
					item.setProduct_id(DataCommon.arrOrder.get(i).getProduct_id());
					item.setQuantity(quantity2);
					item.setUnit_product_id(DataCommon.arrOrder.get(i).getUnit_product_id());
					// Unit prices are scaled by scale × unit value; a price of 2 with scale 0.5
					// and unit value 2 stays 2.
					item.setPrice_current(DataCommon.arrOrder.get(i).getPrice_current()
							* DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
					item.setPrice_origin(DataCommon.arrOrder.get(i).getPrice_origin()
							* DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
					item.setScaleUnit(DataCommon.arrOrder.get(i).scaleUnit);
					item.setNameUnit(DataCommon.arrOrder.get(i).nameUnit);
					item.setNumber_unit((int) DataCommon.arrOrder.get(i).valueUnit);
					item.setSea_food_cleaning(DataCommon.arrOrder.get(i).sea_food_cleaning);
					item.setSea_food_cutting(DataCommon.arrOrder.get(i).sea_food_cutting);

					// Differs from the within-limit line only in the last constructor argument, 0
					// instead of 1.
					ProductOfOrderModel overLimitItem = new ProductOfOrderModel(0, 0, 0, 0, 0,
							0);
					int quantity3 = DataCommon.arrOrder.get(i).getQuantity() - quantity2;
					overLimitItem.setProduct_id(DataCommon.arrOrder.get(i).getProduct_id());
					overLimitItem.setQuantity(quantity3);
					overLimitItem.setUnit_product_id(DataCommon.arrOrder.get(i).getUnit_product_id());
					overLimitItem.setPrice_current(DataCommon.arrOrder.get(i).getPrice_current()
							* DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
					overLimitItem.setPrice_origin(DataCommon.arrOrder.get(i).getPrice_origin()
							* DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
					overLimitItem.setScaleUnit(DataCommon.arrOrder.get(i).scaleUnit);
					overLimitItem.setNameUnit(DataCommon.arrOrder.get(i).nameUnit);
					overLimitItem.setNumber_unit((int) DataCommon.arrOrder.get(i).valueUnit);
					overLimitItem.setSea_food_cleaning(DataCommon.arrOrder.get(i).sea_food_cleaning);
					overLimitItem.setSea_food_cutting(DataCommon.arrOrder.get(i).sea_food_cutting);
					// The over-limit line is added here, and the within-limit item is added at the
					// end of the loop, so it follows directly after.
					group.add(overLimitItem);
				}
				else {
					item = new ProductOfOrderModel(0, 0, 0, 0.0f, 0.0f, 1);
					item.setProduct_id(DataCommon.arrOrder.get(i).getProduct_id());
					item.setQuantity(DataCommon.arrOrder.get(i).getQuantity());
					item.setUnit_product_id(DataCommon.arrOrder.get(i).getUnit_product_id());
					item.setPrice_current(DataCommon.arrOrder.get(i).getPrice_current()
							* DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
					item.setPrice_origin(DataCommon.arrOrder.get(i).getPrice_origin()
							* DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
					item.setScaleUnit(DataCommon.arrOrder.get(i).scaleUnit);
					item.setNameUnit(DataCommon.arrOrder.get(i).nameUnit);
					item.setNumber_unit((int) DataCommon.arrOrder.get(i).valueUnit);
					item.setSea_food_cleaning(DataCommon.arrOrder.get(i).sea_food_cleaning);
					item.setSea_food_cutting(DataCommon.arrOrder.get(i).sea_food_cutting);
				}
			}
			else if (DataCommon.arrOrder.get(i).getType() ==  2) { // cashback
				item = new ProductOfOrderModel(0, 0, 0, 0, 0, 0, 2);
				item.setProduct_id(DataCommon.arrOrder.get(i).getProduct_id());
				item.setQuantity(DataCommon.arrOrder.get(i).getQuantity());
				item.setUnit_product_id(DataCommon.arrOrder.get(i).getUnit_product_id());
				item.setPrice_cashback(DataCommon.arrOrder.get(i).getPrice_cashback());
				item.setPrice_current(DataCommon.arrOrder.get(i).getPrice_current()
						* DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
				item.setPrice_origin(DataCommon.arrOrder.get(i).getPrice_origin()
						* DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
				// Cashback adds price_cashback × quantity for each type-2 entry; 2.5 with quantity
				// 3 adds 7.5.
				cashBack = cashBack + DataCommon.arrOrder.get(i).getPrice_cashback()
						* DataCommon.arrOrder.get(i).getQuantity();
			}
			else if (DataCommon.arrOrder.get(i).getType() == 0) {
				item = new ProductOfOrderModel(0, 0, 0.0f, 0.0f, 0);
				item.setProduct_id(DataCommon.arrOrder.get(i).getProduct_id());
				item.setQuantity(DataCommon.arrOrder.get(i).getQuantity());
				item.setPrice_current(DataCommon.arrOrder.get(i).getPrice_current()
						* DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
				item.setUnit_product_id(DataCommon.arrOrder.get(i).getUnit_product_id());
				item.setPrice_origin(DataCommon.arrOrder.get(i).getPrice_origin()
						* DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
				item.setScaleUnit(DataCommon.arrOrder.get(i).scaleUnit);
				item.setNameUnit(DataCommon.arrOrder.get(i).nameUnit);
				item.setNumber_unit((int) DataCommon.arrOrder.get(i).valueUnit);
				item.setSea_food_cleaning(DataCommon.arrOrder.get(i).sea_food_cleaning);
				item.setSea_food_cutting(DataCommon.arrOrder.get(i).sea_food_cutting);
			}
			else if (DataCommon.arrOrder.get(i).getType() == 3) { // combo
				item = new ProductOfOrderModel(0, 0, 0, 0, 3);
				// A combo is sent by combo id, taken from the entry's product id, and its prices
				// are not scaled by unit.
				item.setCombo_id(DataCommon.arrOrder.get(i).getProduct_id());
				item.setQuantity(DataCommon.arrOrder.get(i).getQuantity());
				item.setPrice_current(DataCommon.arrOrder.get(i).getPrice_current());
				item.setPrice_origin(DataCommon.arrOrder.get(i).getPrice_origin());
				item.setScaleUnit(DataCommon.arrOrder.get(i).scaleUnit);
				item.setNameUnit(DataCommon.arrOrder.get(i).nameUnit);
				item.setNumber_unit((int) DataCommon.arrOrder.get(i).valueUnit);
			}
			else if (DataCommon.arrOrder.get(i).getType() == 4) {
				// Type 4 also keeps unscaled prices, but sends the product id and unit product id.
				item = new ProductOfOrderModel(0, 0, 0, 0, 4);
				item.setProduct_id(DataCommon.arrOrder.get(i).getProduct_id());
				item.setQuantity(DataCommon.arrOrder.get(i).getQuantity());
				item.setUnit_product_id(DataCommon.arrOrder.get(i).getUnit_product_id());
				item.setPrice_current(DataCommon.arrOrder.get(i).getPrice_current());
				item.setPrice_origin(DataCommon.arrOrder.get(i).getPrice_origin());
				item.setScaleUnit(DataCommon.arrOrder.get(i).scaleUnit);
				item.setNameUnit(DataCommon.arrOrder.get(i).nameUnit);
				item.setNumber_unit((int) DataCommon.arrOrder.get(i).valueUnit);
			}
			else if (DataCommon.arrOrder.get(i).getType() == 5) { // flash sale
				item = new ProductOfOrderModel(0, 0, 0, 0, 5);
				item.setProduct_id(DataCommon.arrOrder.get(i).getProduct_id());
				item.setQuantity(DataCommon.arrOrder.get(i).getQuantity());
				item.setPrice_current(DataCommon.arrOrder.get(i).getPrice_current()
						* DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
				item.setPrice_origin(DataCommon.arrOrder.get(i).getPrice_origin()
						* DataCommon.arrOrder.get(i).scaleUnit * DataCommon.arrOrder.get(i).valueUnit);
				item.setUnit_product_id(DataCommon.arrOrder.get(i).getUnit_product_id());
				// Flash-sale lines carry their sale id along with scaled prices.
				item.setFlash_sale_id(DataCommon.arrOrder.get(i).flash_sale_id);
				item.setScaleUnit(DataCommon.arrOrder.get(i).scaleUnit);
				item.setNameUnit(DataCommon.arrOrder.get(i).nameUnit);
				item.setNumber_unit((int) DataCommon.arrOrder.get(i).valueUnit);
				item.setSea_food_cleaning(DataCommon.arrOrder.get(i).sea_food_cleaning);
				item.setSea_food_cutting(DataCommon.arrOrder.get(i).sea_food_cutting);
			} else
			{
				item = null;
			}
			group.add(item);
		}
		// Bundles the cart lines with the total, note, slot, payment, cashback and OrderFragment's
		// reserved value and delivery fee.
		DataOrderModel order = new DataOrderModel(groceryId, type, typeDiscount, priceTotal, note, orderStatus, addressId, discount
				, 0, delivery_fee, 0.0f, total, datetime, timeRange, frequency, paymentType,
				notes, paymentTypeIndex, cashBack, group, OrderFragment.reservedValue, OrderFragment.deliveryFee);

		CreateOrderRequest tag = new CreateOrderRequest(accountId, token, order);

		CreateOrderTask task = new CreateOrderTask(activity, tag);
		// No parameters are passed, so doInBackground uses the request stored by the constructor.
		// The thread-pool executor lets the task run beside other AsyncTasks rather than queueing
		// behind them.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Posts the order on a background thread, holding a non-cancellable progress dialog over the
	 * screen until the result arrives.
	 */
	public class CreateOrderTask extends
			AsyncTask<CreateOrderRequest, Void, BaseResponse2> {

		PostProgressDialog progressDialog;
		Context context;
		CreateOrderRequest tag;

		public CreateOrderTask(Context context, CreateOrderRequest tag) {
			this.tag = tag;
			this.context = context;
		}

		@Override
		protected BaseResponse2 doInBackground(CreateOrderRequest... params) {
			// Any exception from the client is printed and leaves res null, which onPostExecute
			// treats as a failure.
			BaseResponse2 res = null;
			try {
				ApiClient apiClient = new ApiClient();
				res = apiClient.createOrder(tag);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new PostProgressDialog(context,
					R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
			progressDialog.setMessage("Creating Order...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(BaseResponse2 result) {
			try {
				// Only code 200 moves on to the summary. On any other result the dialog closes and
				// the user stays on this screen with a short message.
				if (result != null && result.code == 200) {
					activity.showFragment(activity.getOrderSummaryFragment());
				} else {
					Toast.makeText(context, "Could not create the order. Please try again.",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Dismissed after the try block, so the dialog closes even when showing the summary
			// throws.
			progressDialog.dismiss();
		}
	}

	public void updatePrice() {
		// Fees seed the total, then each cart entry's total price is added. With a service fee of
		// 5, a delivery charge of 10 and items of 20 and 30, the total is 65.
		priceTotal = config != null ? config.serviceFee + config.deliveryCharge : 0;
		// An empty cart displays "0" while priceTotal still holds the fees.
		if (DataCommon.arrOrder.size() == 0) {
			tvPrice.setText("0");
		} else {
			ArrayList<ListOrderModel> arrTotal = DataCommon.arrOrder;
			for (int i = 0; i < arrTotal.size(); i++) {
				priceTotal = priceTotal + arrTotal.get(i).getTotalPrice();
			}
			tvPrice.setText(getResources().getString(R.string.unit_pice) + ": "
					+ PublicMethob.decimalFormat(priceTotal));
		}
	}

	@Override
	public void onClick(View source) {
		switch (source.getId()) {
		case R.id.btn_back:
			// Back returns to the previous fragment in the back stack.
			getFragmentManager().popBackStack();
			break;
		case R.id.btn_next:
			// Re-reads the saved main address so the screen shows the current one before
			// MenuActivity opens.
			String addressString = pref.getString("main_address", "");
			address = jsonParser.fromJson(addressString, AddressModel.class);
			tvAddress.setText(address.apartment + " " + address.building_name
					+ ", " + address.area + ", " + address.city);
			// These shared static flags are set before MenuActivity starts.
			CommonValues.KEY_FRM_MENU = 1;
			CommonValues.KEY_CALL_FROM = "ORDER_ACTIVITY";
			// Request code 1 is the one onActivityResult checks for.
			startActivityForResult(new Intent(activity, MenuActivity.class), 1);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Within this class, submitOrder is reached only from here: request 1 with RESULT_OK and
		// ORDER_ACTIVITY true.
		if (requestCode == 1) {
			if (resultCode == activity.RESULT_OK) {
				// An OK result must carry extras; getBoolean returns false when the key is absent,
				// and then nothing is submitted.
				Bundle extras = data.getExtras();
				boolean orderActivity = extras.getBoolean("ORDER_ACTIVITY");
				if (orderActivity == true) {
					// The address is parsed again here because it may have changed while
					// MenuActivity was open, and submitOrder sends its id.
					String addressString = pref.getString("main_address", "");
					address = jsonParser.fromJson(addressString, AddressModel.class);
					tvAddress.setText(address.apartment + " "
							+ address.building_name + ", " + address.area
							+ ", " + address.city);
					submitOrder();
				}
			}
		}
	}

}
