/*
 * Shows the cart held in the shared DataCommon.arrOrder list, prices it with the service fee and
 * delivery fee, and sends the user into a checkout path. onCreateView reads login state, the saved
 * address and the config JSON from the "Pref" preferences, binds the views, and then calls
 * refreshCart and bindListeners. bindListeners must run after refreshCart because it uses the
 * adapter that refreshCart creates. Each order button checks login, then the address, then the
 * minimum total, and sets CommonValues.KEY_IS_ORDER. It then opens OrderNowDialog, the
 * PickUpDialog time chooser or CalendarPagerFragment. Login (request 1000) and address entry
 * (request 1002) report back through onActivityResult.
 */
package com.rendator.calendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendator.activity.LoginActivity;
import com.rendator.activity.MenuActivity;
import com.rendator.activity.YourOrderActivity;
import com.rendator.adapter.OrderDetailsAdapter;
import com.rendator.response.ConfigResponse;
import com.rendator.common.CRecyclerView;
import com.rendator.common.CommonValues;
import com.rendator.common.DataCommon;
import com.rendator.common.PublicMethob;
import com.rendator.dialog.OrderNowDialog;
import com.rendator.dialog.PickUpDialog;
import com.rendator.model.AccountModel;
import com.rendator.model.AddressModel;
import com.rendator.model.ListOrderModel;
import com.groxr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cart screen hosted by YourOrderActivity; the cast in onCreateView requires that host.
 */
public class OrderFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

	private TextView totalPriceText, timeText, timeTypeText, minOrderText,
			inclAedText;
	private EditText noteInput;
	private LinearLayout pickUpButton, orderNowButton, timeLayout;
	public LinearLayout cartLayout;
	private Button scheduleButton, orderBulkButton, removeAllButton;
	private ImageView backButton;
	public TextView addItemButton;
	public RelativeLayout emptyLayout;
	private LinearLayout scheduleLayout;
	private PickUpDialog timeTypeDialog;
	private OrderNowDialog scheduleDialog;
	private CRecyclerView recyclerView;
	/**
	 * Cart total including the service fee and any delivery fee, written by updateTotals and
	 * checked against minOrder by the order buttons.
	 */
	private float total;
	private YourOrderActivity activity;
	private SharedPreferences prefs;
	private com.google.gson.Gson jsonConverter;
	private AddressModel address;
	/**
	 * Static, and set only by the schedule button just before this fragment is replaced by
	 * CalendarPagerFragment.
	 */
	public static String orderNote;
	private ConfigResponse.ConfigInfo config;
	public ArrayList<ListOrderModel> orders;
	public OrderDetailsAdapter adapter;
	/**
	 * Static and rewritten by refreshCart and updateTotals; it is zero when relatedOrderId is
	 * positive or the total reaches config.freeDeliveryCondition.
	 */
	public static int deliveryFee, reservedValue;
	/**
	 * Becomes true once a pick-up time is chosen, which stops updateTotals from overwriting
	 * timeText with config.deliveryInMin.
	 */
	public boolean timeEdited = false;
	/**
	 * Read from the "related_order_id" preference; a positive value waives both the delivery fee
	 * and the minimum order.
	 */
	public int relatedOrderId = 0;
	public int minOrder = 0;
	/**
	 * Remembered so that onActivityResult can replay the same button after a successful login.
	 */
	private View lastClicked;

	/**
	 * Resets the time display to "0 Mins", chooses the fees, and switches the layout between the
	 * regular screen (KEY_ORDER_SCREEN 1) and the bulk screen (2). Any other value leaves the
	 * visibility as the layout defines it. When DataCommon.arrOrder is null, no adapter is built,
	 * and updateTotals runs on whatever orders already holds.
	 */
	private void refreshCart() {
		setTimeText("0");
		timeTypeText.setText(" Mins");
		totalPriceText.setSelected(true);
		if (relatedOrderId > 0) {
			deliveryFee = 0;
			minOrder = 0;
		} else {
			deliveryFee = config.deliveryCharge;
			minOrder = config.minOrder;
		}
		if (CommonValues.KEY_ORDER_SCREEN == 1) {
			scheduleLayout.setVisibility(View.VISIBLE);
			pickUpButton.setVisibility(View.VISIBLE);
			timeLayout.setVisibility(View.VISIBLE);
			orderBulkButton.setVisibility(View.INVISIBLE);
		} else if (CommonValues.KEY_ORDER_SCREEN == 2) {
			scheduleLayout.setVisibility(View.GONE);
			pickUpButton.setVisibility(View.INVISIBLE);
			timeLayout.setVisibility(View.INVISIBLE);
			orderBulkButton.setVisibility(View.VISIBLE);
		}
		// The adapter receives the split list from buildOrderList, not the shared list itself.
		if (DataCommon.arrOrder != null) {
			orders = buildOrderList();

			adapter = new OrderDetailsAdapter(activity, orders, 4);
			recyclerView.setAdapter(adapter);

		}
		updateTotals(orders);
	}

	/**
	 * All buttons share this fragment's onClick, which tells them apart by view id.
	 */
	private void bindListeners() {

		noteInput.setOnClickListener(this);

		pickUpButton.setOnClickListener(this);
		scheduleButton.setOnClickListener(this);
		orderNowButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		removeAllButton.setOnClickListener(this);
		orderBulkButton.setOnClickListener(this);
		addItemButton.setOnClickListener(this);

		adapter.setListener(new OrderDetailsAdapter.OrderActionListener() {

			@Override
			public void onOrderChanged() {
				updateTotals(adapter.getItems());
				Intent i = activity.getIntent();
				i.putExtra("Data_change", true);
				activity.setResult(Activity.RESULT_OK, i);

				if (adapter.getItems().size() == 0) {
					disableRemoveAll();
					cartLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPromotionCleared() {
				removeExpiredOrders();
			}

			@Override
			public void onDealAdded() {
				// Rebuilds from the shared list so that buildOrderList can split any offer item
				// that now goes over its limit.
				orders = buildOrderList();
				adapter.clearItems();
				adapter.addItems(orders);
				adapter.notifyDataSetChanged();
				updateTotals(adapter.getItems());
				Intent i = activity.getIntent();
				i.putExtra("Data_change", true);
				activity.setResult(Activity.RESULT_OK, i);

				if (adapter.getItems().size() == 0) {
					disableRemoveAll();
					cartLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * The arguments bundle is empty; the fragment gets all its state from preferences and statics.
	 */
	public static OrderFragment newInstance() {
		Bundle args = new Bundle();
		OrderFragment fragment = new OrderFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Same rebuild as onDealAdded, without setting the activity result or checking for an empty
	 * cart.
	 */
	public void reloadOrders() {
		orders = buildOrderList();
		adapter.clearItems();
		adapter.addItems(orders);
		adapter.notifyDataSetChanged();
		updateTotals(adapter.getItems());
	}

	/**
	 * Hands the current total, delivery fee, relatedOrderId, note text and order mode to a new
	 * OrderNowDialog. For pick-up (mode 2) it also passes the chosen time in minutes.
	 */
	public void showScheduleDialog() {
		scheduleDialog = new OrderNowDialog(OrderFragment.this, getActivity(),
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		scheduleDialog.setRedeemableAmount(total);
		scheduleDialog.setDeliveryCharge(deliveryFee);
		scheduleDialog.onTipSelected(relatedOrderId);
		scheduleDialog.setOrderNote(noteInput.getText().toString());
		scheduleDialog.onBringChangeSelected(CommonValues.KEY_IS_ORDER);

		if (CommonValues.KEY_IS_ORDER == 2) {
			// timeTypeText holds " Mins" or " Hours", so trim is needed before comparing.
			if (timeTypeText.getText().toString().trim().equals("Mins")) {
				scheduleDialog.setOrderType(Integer.parseInt(timeText.getText()
						.toString().trim()));
			} else if (timeTypeText.getText().toString().trim().equals("Hours")
					|| timeTypeText.getText().toString().trim().equals("Hour")) {

				// The hour form must contain a colon, and the part before it is the hour count.
				// For example, "2:00" gives 2 × 60 = 120 minutes.
				int time = Integer.parseInt(timeText
						.getText()
						.toString()
						.substring(
								0,
								timeText.getText().toString()
										.indexOf(":")))
						* 60;
				scheduleDialog.setOrderType(time);
			}
		}

		scheduleDialog.show();
		scheduleDialog.setOrderListener(new OrderNowDialog.OrderActionListener() {

			@Override
			public void onOrderPlaced(boolean isOrderPlaced) {
				// On success the activity switches to the order summary and the dialog is closed.
				if (isOrderPlaced) {

					activity.showFragment(activity.getOrderSummaryFragment());
					scheduleDialog.cancel();
				}
			}

			@Override
			public void onAddressConfirmed() {
				// Request code 1002 makes onActivityResult reshow this same scheduleDialog once
				// the user returns.
				Intent intent = new Intent(activity, MenuActivity.class);
				CommonValues.KEY_CALL_FROM = "ORDER_ACTIVITY";
				CommonValues.KEY_FRM_MENU = 1;
				startActivityForResult(intent, 1002);
				scheduleDialog.dismiss();
			}
		});

		scheduleDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {

				// Back closes the dialog and consumes the key; every other key passes through.
				if (keyCode == KeyEvent.KEYCODE_BACK) {

					scheduleDialog.cancel();
					return true;
				} else {

					return false;
				}
			}
		});
	}

	/**
	 * The chosen option carries its unit word, which is moved into timeTypeText, and the number
	 * goes to timeText. The pick-up schedule dialog then opens with mode 2.
	 */
	public void showTimeTypeDialog() {
		timeTypeDialog = new PickUpDialog(getActivity(),
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		timeTypeDialog.show();
		timeTypeDialog.setListener(new PickUpDialog.OnOptionSelectedListener() {

			@Override
			public void onOptionSelected(String option) {
				timeEdited = true;
				if (option.contains("Mins")) {
					option = option.trim().replaceAll("Mins", "");
					timeTypeText.setText(" Mins");
				} else if (option.contains("Hours")) {
					option = option.trim().replaceAll("Hours", "");
					timeTypeText.setText(" Hours");
				} else if (option.contains("Hour")) {
					option = option.trim().replaceAll("Hour", "");
					timeTypeText.setText(" Hour");
				}
				setTimeText(option.trim());
				CommonValues.KEY_IS_ORDER = 2;
				showScheduleDialog();
			}
		});
	}

	/**
	 * Copies the shared cart into a new list. Every item gets isOfferMax 0, and except for split
	 * items it is the same object as in DataCommon.arrOrder.
	 */
	public ArrayList<ListOrderModel> buildOrderList() {

		ArrayList<ListOrderModel> result = new ArrayList<ListOrderModel>();
		for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
			ListOrderModel order = DataCommon.arrOrder.get(i);
			// Only offer items (limit type 2, type 1) are split, and only when quantity ×
			// scaleUnit × valueUnit is above order_quantity_limit. For example, with limit 5, both
			// units 1, quantity 8, price_current 3 and price_origin 4, the offer part has quantity
			// 5 priced 5 × 3 = 15. The overflow part has quantity 8 − 5 = 3 priced 3 × 4 = 12.
			if (order.getOrder_limit_type() == 2 && order.getType() == 1) {
				// Split an offer item over its quantity limit into an offer part and a regular-price part
				if (order.getOrder_quantity_limit() < order.getQuantity()
						* order.getScaleUnit() * order.getValueUnit()) {
					// The int cast drops any fraction when the limit is not a whole number of
					// units.
					ListOrderModel o = new ListOrderModel(
							order.getProduct_id(),
							(int) (order.order_quantity_limit / (order.valueUnit * order.scaleUnit)),
							order.unit_product_id, order.price_origin,
							order.price_current, 1, order.nameProduct,
							order.photoProduct, order.valueUnit,
							order.scaleUnit, order.nameUnit, 1, order.label, 1,
							order.order_quantity_limit * order.price_current,
							order.order_limit_type, order.order_quantity_limit,
							order.is_killer_deal, order.lsUnit);
					// Overflow part is priced at price_origin and holds the units the offer part
					// leaves.
					ListOrderModel o1 = new ListOrderModel(
							order.getProduct_id(),
							order.quantity - o.getQuantity(),
							order.unit_product_id, order.price_origin,
							order.price_current, 0, order.nameProduct,
							order.photoProduct, order.valueUnit,
							order.scaleUnit, order.nameUnit, 0, order.label,
							(order.quantity * order.scaleUnit * order.valueUnit - order.order_quantity_limit)
									* order.price_origin, order.lsUnit);
					o1.isOfferMax = 0;
					// The overflow part is added ahead of the offer part.
					result.add(o1);
					result.add(o);
				} else {
					order.isOfferMax = 0;
					result.add(order);
				}

			} else {
				order.isOfferMax = 0;
				result.add(order);
			}
		}
		return result;
	}

	/**
	 * Walks backwards so that removing an item does not shift the indices still to be visited; it
	 * removes every type 4 item.
	 */
	public void removeExpiredOrders() {
		for (int i = DataCommon.arrOrder.size() - 1; i >= 0; i--) {
			if (DataCommon.arrOrder.get(i).type == 4)
				DataCommon.arrOrder.remove(i);
		}
	}

	/**
	 * Greys out the text and icon and disables the button; nothing here enables it again.
	 */
	@SuppressLint("NewApi")
	public void disableRemoveAll() {
		removeAllButton.setTextColor(getResources().getColor(
				R.color.colorGrey));
		Drawable drawable = getActivity().getResources()
				.getDrawable(
						R.drawable.ic_recycle_bin_gray);
		removeAllButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
				drawable, null, null, null);
		removeAllButton.setEnabled(false);

	}

	@Override
	public void onClick(View v) {
		// Recorded before dispatch so that a click which leads to login can be replayed.
		lastClicked = v;
		switch (v.getId()) {
			// Back and add-item both just finish the activity and return to the caller.
			case R.id.btn_back: {
				activity.finish();
				break;
			}
			case R.id.btnAddItem: {
				activity.finish();
				break;
			}
			case R.id.btn_pick_up: {
				if (CommonValues.KEY_IS_LOGIN) {

					// Unlike the other order buttons, this one uses the cached address and does
					// not reload it from preferences.
					if (address == null) {
						CommonValues.KEY_FRM_MENU = 1;
						Intent intent = new Intent(activity, MenuActivity.class);
						intent.putExtra("intent_add", 1);
						startActivityForResult(intent, 1002);
					} else {
						if (total < minOrder) {
							Toast.makeText(activity,
									"Min Order \nAED " + minOrder,
									Toast.LENGTH_SHORT).show();
							return;
						}
						// Mode 2 is pick-up; the time chooser then opens the schedule dialog.
						CommonValues.KEY_IS_ORDER = 2;
						showTimeTypeDialog();
					}
				}

				else {

					// Not logged in: the user goes to LoginActivity with request 1000 and the
					// click is replayed in onActivityResult.
					CommonValues.KEY_FRM_LOGIN = "START_LOGIN";
					startActivityForResult(new Intent(activity,
							LoginActivity.class), 1000);
				}

				break;
			}
			case R.id.btn_schedule: {
				if (CommonValues.KEY_IS_LOGIN) {

					String json = prefs.getString("main_address", "");
					address = jsonConverter.fromJson(json,
							AddressModel.class);
					if (address == null) {
						CommonValues.KEY_FRM_MENU = 1;
						Intent intent = new Intent(activity, MenuActivity.class);
						intent.putExtra("intent_add", 1);
						startActivityForResult(intent, 1002);
					} else {
						if (total < minOrder) {
							Toast.makeText(activity,
									"Min Order \nAED " + minOrder,
									Toast.LENGTH_SHORT).show();
							return;
						}
						// Mode 3 is scheduled delivery. The note is saved into the static
						// orderNote before the calendar fragment replaces this one.
						CommonValues.KEY_IS_ORDER = 3;
						orderNote = noteInput.getText().toString();
						activity.showFragment(new CalendarPagerFragment());
					}
				}

				else {
					CommonValues.KEY_FRM_LOGIN = "START_LOGIN";
					startActivityForResult(new Intent(activity,
							LoginActivity.class), 1000);
				}

				break;
			}
			case R.id.btn_order_now: {
				if (CommonValues.KEY_IS_LOGIN) {

					String json = prefs.getString("main_address", "");
					address = jsonConverter.fromJson(json,
							AddressModel.class);
					if (address == null) {

						CommonValues.KEY_FRM_MENU = 1;
						Intent intent = new Intent(activity, MenuActivity.class);
						intent.putExtra("intent_add", 1);
						startActivityForResult(intent, 1002);
					} else {
						if (total < minOrder) {
							Toast.makeText(activity,
									"Min Order \nAED " + minOrder,
									Toast.LENGTH_SHORT).show();
							return;
						}
						// Mode 1 opens the schedule dialog straight away, with no time passed.
						CommonValues.KEY_IS_ORDER = 1;
						showScheduleDialog();
					}
				}

				else {
					CommonValues.KEY_FRM_LOGIN = "START_LOGIN";
					startActivityForResult(new Intent(activity,
							LoginActivity.class), 1000);
				}
				break;
			}
			case R.id.btn_remove_all: {
				final Dialog dialog = new Dialog(activity,
						android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				dialog.setContentView(R.layout.dialog_my_order_remove_all);
				TextView message = (TextView) dialog
						.findViewById(R.id.tv_message);
				message.setText(getResources().getString(
						R.string.remove_all_your_order));
				Button noButton = (Button) dialog.findViewById(R.id.btn_no);
				noButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				Button yesButton = (Button) dialog.findViewById(R.id.btn_yes);
				yesButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clears the shared cart itself. onOrderChanged then recomputes totals
						// from the now-empty adapter and marks the activity result.
						DataCommon.arrOrder.clear();
						disableRemoveAll();
						adapter.notifyDataSetChanged();
						adapter.listener.onOrderChanged();
						dialog.dismiss();
						emptyLayout.setVisibility(View.VISIBLE);
						cartLayout.setVisibility(View.GONE);
						SharedPreferences.Editor editor = getActivity().getSharedPreferences("Pref",
								Context.MODE_PRIVATE)
								.edit();
						// Clears the stored promotion discount and code along with the cart.
						editor.putFloat("DISCOUNT_PROMOTION", 0).commit();
						editor.putString("CODE_PROMOTION", "").commit();
					}
				});

				dialog.show();
				break;
			}
			case R.id.btn_order_now_bulk: {
				if (CommonValues.KEY_IS_LOGIN) {

					String json = prefs.getString("main_address", "");
					address = jsonConverter.fromJson(json,
							AddressModel.class);
					if (address == null) {
						CommonValues.KEY_FRM_MENU = 1;
						Intent intent = new Intent(activity, MenuActivity.class);
						intent.putExtra("intent_add", 1);
						startActivityForResult(intent, 1002);
					} else {
						// Bulk orders use a fixed 400 threshold instead of minOrder.
						if (total < 400) {
							Toast.makeText(activity,
									"AED 400 needed to reach minimum order!",
									Toast.LENGTH_SHORT).show();
							return;
						}
						// Uses the bulk mode constant, so showScheduleDialog sends no pick-up
						// time.
						CommonValues.KEY_IS_ORDER = CommonValues.KEY_ORDER_BULK;
						showScheduleDialog();
					}
				}

				else {
					CommonValues.KEY_FRM_LOGIN = "START_LOGIN";
					startActivityForResult(new Intent(activity,
							LoginActivity.class), 1000);
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Every field set here is dereferenced later without a null check, so the layout must contain
	 * each id.
	 */
	private void bindViews(View view) {
		totalPriceText = (TextView) view.findViewById(R.id.tv_total_price);
		timeText = (TextView) view.findViewById(R.id.tv_time);
		timeTypeText = (TextView) view.findViewById(R.id.txtTypeTime);
		minOrderText = (TextView) view.findViewById(R.id.tv_note_minimum_order);
		noteInput = (EditText) view.findViewById(R.id.edt_enter_a_note);
		pickUpButton = (LinearLayout) view.findViewById(R.id.btn_pick_up);
		scheduleButton = (Button) view.findViewById(R.id.btn_schedule);
		orderNowButton = (LinearLayout) view.findViewById(R.id.btn_order_now);
		timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
		backButton = (ImageView) view.findViewById(R.id.btn_back);
		removeAllButton = (Button) view.findViewById(R.id.btn_remove_all);
		scheduleLayout = (LinearLayout) view.findViewById(R.id.ll_schedule);
		orderBulkButton = (Button) view.findViewById(R.id.btn_order_now_bulk);
		recyclerView = (CRecyclerView) view.findViewById(R.id.recycler_view);
		inclAedText = (TextView) view.findViewById(R.id.tv_incl_aed);
		cartLayout = (LinearLayout) view.findViewById(R.id.layoutCart);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.layoutEmptyItems);
		addItemButton = (TextView) view.findViewById(R.id.btnAddItem);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.frm_your_oder, container, false);
		// Requires the host to be YourOrderActivity.
		activity = (YourOrderActivity) getActivity();
		jsonConverter = new com.google.gson.Gson();
		prefs = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
		relatedOrderId = prefs.getInt("related_order_id", 0);
		// The login flag is a static shared with other screens; here it is refreshed from
		// preferences.
		CommonValues.KEY_IS_LOGIN = prefs.getBoolean("DataLogin", false);
		String json = prefs.getString("User", "");
		AccountModel account = jsonConverter.fromJson(json, AccountModel.class);
		json = prefs.getString("main_address", "");
		address = jsonConverter.fromJson(json, AddressModel.class);
		json = prefs.getString("KEY_CONFIG", "");
		// refreshCart and updateTotals read fields of config, so "KEY_CONFIG" must hold a stored
		// config before this screen opens.
		config = jsonConverter.fromJson(json, ConfigResponse.ConfigInfo.class);
		bindViews(view);
		refreshCart();
		bindListeners();
		return view;

	}

	/**
	 * Starts from config.serviceFee and adds each item by type. Types 0, 1 and 5 use price ×
	 * quantity × scaleUnit × valueUnit, with price_origin for 0 and price_current for 1 and 5.
	 * Type 3 uses price_current × quantity only, and all other types add nothing.
	 */
	public void updateTotals(List<ListOrderModel> items) {
		total = config.serviceFee;

		// An empty list shows "0", but total keeps the service fee and deliveryFee keeps its
		// previous value.
		if (items.size() == 0) {
			totalPriceText.setText("0");
		} else {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).type != 4) {
					if (items.get(i).type == 0)
						total += items.get(i).price_origin
								* items.get(i).quantity
								* items.get(i).getScaleUnit()
								* items.get(i).getValueUnit();
					else if (items.get(i).type == 1) {
						total += items.get(i).price_current
								* items.get(i).quantity
								* items.get(i).getScaleUnit()
								* items.get(i).getValueUnit();
					} else if (items.get(i).type == 3) {
						total += items.get(i).price_current
								* items.get(i).quantity;
					} else if (items.get(i).type == 5) {
						total += items.get(i).price_current
								* items.get(i).quantity
								* items.get(i).getScaleUnit()
								* items.get(i).getValueUnit();
					}
				}
			}
			// The free-delivery check includes the service fee. For example, with serviceFee 2 and
			// one type 0 item priced 10 × 3, the total is 32. If freeDeliveryCondition is 50 and
			// deliveryCharge is 5, the screen shows 37.
			if (total < config.freeDeliveryCondition) {
				if (relatedOrderId > 0)
					deliveryFee = 0;
				else
					deliveryFee = config.deliveryCharge;
				total += deliveryFee;
			} else
				deliveryFee = 0;
			totalPriceText.setText("" + PublicMethob.decimalFormat(total));
		}
		inclAedText.setText("AED " + deliveryFee);

		if (!timeEdited) {
			timeText.setText(config.deliveryInMin + "");
		}

		// The minimum-order check uses the total with fees included.
		if (total < minOrder)
			minOrderText.setText("Min Order \nAED " + minOrder);
		else
			minOrderText.setText("");
	}

	public void setTimeText(String text) {
		// Replaces the time text with a SpannableString copy of the given text.
		SpannableString ssb = new SpannableString(text);
		timeText.setText(ssb);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			try {
				// After login (1000) the tapped order button is handled again; after adding an
				// address (1002) the existing dialog is reshown.
				if (requestCode == 1000) {
					// OR keeps the flag true if it was already set.
					CommonValues.KEY_IS_LOGIN |= prefs.getBoolean("DataLogin", false);
					if (CommonValues.KEY_IS_LOGIN && lastClicked != null)
						onClick(lastClicked);
				}
				if (requestCode == 1002) {
					String json = prefs.getString("main_address", "");
					address = jsonConverter.fromJson(json,
							AddressModel.class);
					// Reuses the dialog built earlier by showScheduleDialog rather than creating a
					// new one.
					scheduleDialog.show();
				}

			} catch (NullPointerException e) {

			}
		}
	}

}
