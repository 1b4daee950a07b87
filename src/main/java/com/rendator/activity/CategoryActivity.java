/*
 * Runs the main shopping screen: a side drawer menu, a category fragment with a hidden offer
 * fragment in the shared panel, and a cart bar whose count and total come from the shared
 * DataCommon.arrOrder list. onCreate restores the saved cart from preferences, binds views, loads
 * grocery info, orders and config, then adds the two starting fragments. onResume re-reads the
 * grocery and reacts to static CommonValues flags set by other screens, clearing each one after
 * use. A successful config load leads to loadUserAndReplacements, which attaches a
 * realtime-database listener that can open a replacement dialog for a pending order. Static fields
 * hold this instance and its state so the static methods can use them.
 */
package com.rendator.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.rendator.adapter.MyOrderAdapter;
import com.rendator.adapter.OrderAdapter;
import com.rendator.api.ApiClient;
import com.rendator.response.BaseResponse2;
import com.rendator.response.ConfigResponse;
import com.rendator.response.GroceryResponse;
import com.rendator.api.repository.OrderRepository;
import com.rendator.api.repository.UserProfileRepository;
import com.rendator.common.CommonValues;
import com.rendator.common.DataCommon;
import com.rendator.common.PublicMethob;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.dialog.ReplacementDialog;
import com.rendator.fragment.fragment_my_favorite.MyFavoriteFragment;
import com.rendator.model.AccountModel;
import com.rendator.model.ListOrderModel;
import com.rendator.model.SaveOrderModel;
import com.rendator.model.realtimeModel.ReplaceRealTime;
import com.rendator.request.ReplaceOrderRequest;
import com.rendator.response.GetAllOrderResponse;
import com.rendator.category.CategoryFragment;
import com.rendator.category.CategoryOfferFragment;
import com.rendator.category.FlashSaleFragment;
import com.rendator.category.ProductSearchFragment;
import com.rendator.replacement.MissingProductsFragment;
import com.groxr.R;

import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class CategoryActivity extends AppCompatActivity implements View.OnClickListener {

	public static DrawerLayout drawerLayout;

	private LinearLayout
			llDeliveryDetails,
			llMyOrder,
			llMyProfile,
			llReOrder,
			llNotifications,
			llBulkOrder,
			llRewards,
			llContact,
			llShareApp,
			llSuggest,
			llMyFavorites;

	private RelativeLayout llCart,
			llMenuBar;

	private ImageView btnShipping,
			imgGrocery,
			imgNoticeTrackOrder;

	private TextView tvSetting,
			tvGroceryName,
			tvQuantityOrder,
			tvTotalPriceOrder,
			tvChangeSupplier,
			tvRewards;

	/**
	 * Holds whichever of categoryFragment or cartFragment is shown; onBackPressed and
	 * switchFragment compare it by reference.
	 */
	private Fragment currentFragment = null;
	private CategoryFragment categoryFragment = new CategoryFragment();
	private MyFavoriteFragment favoriteFragment = new MyFavoriteFragment();
	private CategoryOfferFragment cartFragment = new CategoryOfferFragment();
	/**
	 * Read from the "Grocery_id" preference with 0 as default; used in order loads and in the
	 * messaging topic name that unsubscribeGroceryTopic also builds.
	 */
	public static int groceryId;
	private GroceryResponse.GroceryInfo buildingModel;
	/**
	 * Static so the static showReplacementDialog can send the user id and token; reassigned from
	 * the "User" preference by loadUserAndReplacements and loadOrders.
	 */
	private static AccountModel accountModel;
	/**
	 * pageSize and pageIndex start at 20 and 1 in initGroceryInfo and are passed as the last two
	 * arguments of every loadOrders call.
	 */
	private int pageSize;
	private int pageIndex;
	/**
	 * True only during the 2 second window after a first back press on the category screen.
	 */
	private boolean backPressedOnce;
	private com.google.gson.Gson gson;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	public static Activity activity;
	/**
	 * groceryRef and groceryListener are the single active realtime listener; refGroceryId and
	 * refUserId record the ids it was attached for, so a change in either can be detected and the
	 * old listener removed.
	 */
	DatabaseReference groceryRef = null;
	private ValueEventListener groceryListener = null;
	private int refGroceryId = 0;
	private int refUserId = 0;

	static {
		// Lets AppCompat load vector drawables from resources; the static block runs once, when
		// the class is loaded.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	/**
	 * Static so the dialog's own listener can cancel it after a decision.
	 */
	public static ReplacementDialog replaceDialog;

	/**
	 * Last ids read by loadUserAndReplacements; 0 means no grocery or no logged-in user.
	 */
	public int savedGroceryId = 0;
	public int userId = 0;

	/**
	 * Calls to this listener sit inside try blocks that catch NullPointerException, so with none
	 * set the rest of that block is skipped.
	 */
	public static DataChangeListener dataChangeListener;

	public static void setDataChangeListener(DataChangeListener dataChangeListener) {
		CategoryActivity.dataChangeListener = dataChangeListener;
	}

	public interface DataChangeListener {
		void onDataChanged();
	}

	/**
	 * Needs findViews, preferences and gson to be ready, since it writes to views and parses the
	 * "building" JSON. It hides the menu bar, shipping button and cart until data arrives, resets
	 * paging before loadOrders reads it, then lets updateCartSummary reveal the cart if the
	 * restored order list has items.
	 */
	private void initGroceryInfo() {
		String buildingJson = preferences.getString("building", "");
		buildingModel = gson.fromJson(buildingJson, GroceryResponse.GroceryInfo.class);

		groceryId = preferences.getInt("Grocery_id", 0);
		backPressedOnce = false;
		// Kept hidden until the drawer slide listener makes it visible.
		llMenuBar.setVisibility(View.GONE);
		btnShipping.setVisibility(View.GONE);
		llCart.setVisibility(View.GONE);
		pageIndex = 1;
		pageSize = 20;

		tvRewards.setText("0");

		loadOrders(groceryId, pageIndex, pageSize);

		// Appending "" turns a null name into the text "null" instead of passing null to setText.
		tvGroceryName.setText(buildingModel.name + "");
		PublicMethob.showImage(this, buildingModel.photo + "", imgGrocery, null, 300);
		subscribeTopics();
		// On success this chains into loadUserAndReplacements, which attaches the replacement
		// listener.
		loadConfig();
		updateCartSummary();

		String dateNow = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
	}

	private void bindListeners() {
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerOpened(View view) {

			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// slideOffset runs from 0 (closed) to 1 (open); at 0.5 the bar is visible at half
				// opacity, and at exactly 0 it is hidden again.
				if (slideOffset > 0) {
					llMenuBar.setVisibility(View.VISIBLE);
				} else if (slideOffset == 0) {
					llMenuBar.setVisibility(View.GONE);
				}
				llMenuBar.setAlpha(slideOffset);
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}
		});

		// The adapters report reorders and cart edits through these callbacks so the cart bar
		// count and total follow every change.
		MyOrderAdapter.setReorderListener(new MyOrderAdapter.OnReorderListener() {
			@Override
			public void onReorderDone() {
				updateCartSummary();
			}
		});

		OrderAdapter.setCartListener(new OrderAdapter.OnCartChangedListener() {
			@Override
			public void onCartChanged() {
				updateCartSummary();
			}
		});

		// Every clickable view routes to onClick, which picks the action by view id.
		btnShipping.setOnClickListener(this);
		llDeliveryDetails.setOnClickListener(this);
		llMyOrder.setOnClickListener(this);
		llMyProfile.setOnClickListener(this);
		llReOrder.setOnClickListener(this);
		llNotifications.setOnClickListener(this);
		llBulkOrder.setOnClickListener(this);
		llRewards.setOnClickListener(this);
		llContact.setOnClickListener(this);
		llShareApp.setOnClickListener(this);
		llSuggest.setOnClickListener(this);
		llCart.setOnClickListener(this);
		tvSetting.setOnClickListener(this);
		tvChangeSupplier.setOnClickListener(this);
		llMyFavorites.setOnClickListener(this);
	}

	/**
	 * Must run before initGroceryInfo and bindListeners, which both use the views found here.
	 */
	private void findViews() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		btnShipping = (ImageView) findViewById(R.id.btn_shipping);
		llMenuBar = (RelativeLayout) findViewById(R.id.ll_menu_bar);
		llDeliveryDetails = (LinearLayout) findViewById(R.id.ll_delivery_details);
		llMyOrder = (LinearLayout) findViewById(R.id.ll_my_order);
		llMyProfile = (LinearLayout) findViewById(R.id.ll_my_profile);
		llReOrder = (LinearLayout) findViewById(R.id.ll_re_order);
		llNotifications = (LinearLayout) findViewById(R.id.ll_notifications);
		llBulkOrder = (LinearLayout) findViewById(R.id.ll_bulk_order);
		llRewards = (LinearLayout) findViewById(R.id.ll_rewards);
		llContact = (LinearLayout) findViewById(R.id.ll_contact);
		llShareApp = (LinearLayout) findViewById(R.id.ll_share_app);
		llSuggest = (LinearLayout) findViewById(R.id.ll_suggest);
		llCart = (RelativeLayout) findViewById(R.id.ll_cart);
		llMyFavorites = (LinearLayout) findViewById(R.id.ll_my_favorites);

		tvSetting = (TextView) findViewById(R.id.tv_setting);
		tvQuantityOrder = (TextView) findViewById(R.id.tv_quantity_order);
		tvTotalPriceOrder = (TextView) findViewById(R.id.tv_total_price_order);
		tvChangeSupplier = (TextView) findViewById(R.id.tv_change_supplier);
		tvRewards = (TextView) findViewById(R.id.tv_rewards);
		tvGroceryName = (TextView) findViewById(R.id.tv_grocery_name);

		// A TextView must be selected for marquee ellipsizing to scroll, so a long total can
		// scroll if the layout uses marquee.
		tvTotalPriceOrder.setSelected(true);
		// Swiping cannot open the drawer; onClick still calls closeDrawers before opening
		// favorites.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		imgGrocery = (ImageView) findViewById(R.id.imgGrocery);
		imgNoticeTrackOrder = (ImageView) findViewById(R.id.imgNoticeTrackOrder);
	}

	/**
	 * Gate that lets one replacement dialog show at a time: set false when a dialog opens and true
	 * again in onDecision.
	 */
	public static boolean shouldShowReplacement = true;

	public static int detailFragmentArg = 0;

	/**
	 * Stores id in the static detailFragmentArg before adding the fragment, and needs activity to
	 * be set by onCreate. It uses the platform FragmentManager, whose back stack is separate from
	 * the support one that onBackPressed and popBackStackIfAny count.
	 */
	public static void showDetailFragment(int id) {
		detailFragmentArg = id;

		FlashSaleFragment flashSaleFragment = new FlashSaleFragment();
		FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.panel, flashSaleFragment);
		fragmentTransaction.addToBackStack("");
		fragmentTransaction.commit();
	}

	public static void showMenuFragment() {
		ProductSearchFragment productSearchFragment = new ProductSearchFragment();
		FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.panel, productSearchFragment);
		fragmentTransaction.addToBackStack("");
		fragmentTransaction.commit();
	}

	/**
	 * The topic name matches subscribeTopics and uses the current groceryId, so it drops the topic
	 * only for the grocery still stored there.
	 */
	public static void unsubscribeGroceryTopic() {
		FirebaseMessaging.getInstance().unsubscribeFromTopic("android_grocery_" + groceryId);
	}

	/**
	 * Removes only the top support back stack entry; the two fragments from showInitialFragments
	 * are not on the stack and stay.
	 */
	public void popBackStackIfAny() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		}
	}

	/**
	 * Stores the fetched config as JSON under "KEY_CONFIG" with a synchronous commit, then
	 * attaches the replacement listener. On error nothing happens, so the listener is not attached
	 * or refreshed on that call.
	 */
	public void loadConfig() {
		new UserProfileRepository().fetchUserProfile(groceryId, new ConfigResponse.ConfigCallback() {
			@Override
			public void onSuccess(ConfigResponse.ConfigInfo result, int time_server, String currency_code) {

				String json = new com.google.gson.Gson().toJson(result);
				preferencesEditor.putString("KEY_CONFIG", json).commit();
				loadUserAndReplacements();
			}

			@Override
			public void onError(int errorCode, String message) {

			}
		});
	}

	public CategoryFragment getHomeFragment() {
		return categoryFragment;
	}

	/**
	 * Handles results only when RESULT_OK: 1003 comes from the cart screen, 1002 from
	 * MenuActivity, 1007 from order status. A null data or missing extras raises
	 * NullPointerException, which each try block catches so the remaining checks still run.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {

			if (requestCode == 1003) {
				try {
					boolean dataChange = data.getExtras().getBoolean("Data_change");
					if (dataChange == true) {
						updateCartSummary();
						dataChangeListener.onDataChanged();
					}
				} catch (NullPointerException e) {
					e.getMessage();
				}

				try {
					// After a placed order: reload orders, refresh categories, empty the shared
					// cart, then updateCartSummary sees size 0 and hides the cart bar; clearing
					// must come before that call.
					boolean order_successful = data.getExtras().getBoolean("Order_successful");
					if (order_successful == true) {
						loadOrders(groceryId, pageIndex, pageSize);
						categoryFragment.updateCategoryView();
						DataCommon.arrOrder.clear();
						updateCartSummary();
						dataChangeListener.onDataChanged();
					}
				} catch (NullPointerException e) {
				}
			}
			try {
				if (requestCode == 1002) {

					boolean dataChange = data.getExtras().getBoolean("Data_change");
					if (dataChange == true) {
						updateCartSummary();
						dataChangeListener.onDataChanged();
					}
				}
			} catch (NullPointerException e) {
			}

			if (requestCode == 1007) {
				try {
					loadOrders(groceryId, pageIndex, pageSize);
				} catch (NullPointerException e) {
				}
			}

			if (resultCode == RESULT_OK && requestCode == 1011) {
				try {
					String textFromScanBarcode = data.getExtras().getString("Data_code_scaner").toString();
				} catch (NullPointerException e) {
				}
			}
		}
	}

	/**
	 * Support back stack entries are popped first. With none, on the category screen two presses
	 * within 2 seconds exit after saving the cart; on the offer screen back returns to the
	 * category screen.
	 */
	@Override
	public void onBackPressed() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		} else if (currentFragment == categoryFragment) {

			if (backPressedOnce) {

				// Returns the launching intent with RESULT_OK to whoever started this activity.
				setResult(RESULT_OK, getIntent());

				//save order when press back
				SaveOrderModel saveOrderModel = new SaveOrderModel(DataCommon.arrOrder);
				String json = gson.toJson(saveOrderModel);
				preferencesEditor.putString("SAVE_ORDER", json).commit();

				super.onBackPressed();
			} else {

				backPressedOnce = true;
				Toast.makeText(this, "Click Back one more time to exit!",
						Toast.LENGTH_SHORT).show();
				// Example: press at 0 s shows the toast, a press at 1.5 s exits; a press at 2.5 s
				// only shows the toast again because the flag was reset at 2 s.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						backPressedOnce = false;
					}
				}, 2000);

			}
		} else if (currentFragment == cartFragment) {
			switchFragment(currentFragment, categoryFragment);
		}
	}

	/**
	 * Menu entries set CommonValues.KEY_FRM_MENU to choose the MenuActivity page and start it with
	 * code 1002; the cart uses 1003 and the shipping button 1007, matching onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_my_favorites:
				// The login flag is re-read from preferences on each click, defaulting to false.
				CommonValues.KEY_IS_LOGIN = preferences.getBoolean("DataLogin", false);
				if (CommonValues.KEY_IS_LOGIN == true) {
					drawerLayout.closeDrawers();
					pushFragment(favoriteFragment);
				} else {
					Intent intentLogin = new Intent(CategoryActivity.this, LoginActivity.class);
					// LoginActivity.loginState is set to 1 before the login screen starts.
					LoginActivity.loginState = 1;
					startActivity(intentLogin);
				}
				break;

			case R.id.btn_shipping:
				// Marks order status as opened from this button rather than from a notification.
				CommonValues.FROM_NOTIFICATION = false;
				startActivityForResult(new Intent(CategoryActivity.this, OrderStatusActivity.class), 1007);
				break;
			case R.id.ll_delivery_details:
				CommonValues.KEY_FRM_MENU = 1;
				startActivityForResult(new Intent(CategoryActivity.this, MenuActivity.class), 1002);
				break;
			case R.id.ll_my_order:
				CommonValues.KEY_FRM_MENU = 3;
				startActivityForResult(new Intent(CategoryActivity.this, MenuActivity.class), 1002);
				break;
			case R.id.ll_my_profile:
				CommonValues.KEY_FRM_MENU = 2;
				CommonValues.KEY_IS_CALL_REWARDS = false;
				startActivityForResult(new Intent(CategoryActivity.this, MenuActivity.class), 1002);
				break;
			case R.id.ll_re_order:
				CommonValues.KEY_FRM_MENU = 4;
				startActivityForResult(new Intent(CategoryActivity.this, MenuActivity.class), 1002);
				break;
			case R.id.ll_notifications:
				CommonValues.KEY_FRM_MENU = 5;
				startActivityForResult(new Intent(CategoryActivity.this, MenuActivity.class), 1002);
				break;
			case R.id.ll_bulk_order:
				CommonValues.KEY_FRM_MENU = 6;
				startActivityForResult(new Intent(CategoryActivity.this, MenuActivity.class), 1002);
				break;
			case R.id.ll_rewards:
				CommonValues.KEY_FRM_MENU = 7;
				CommonValues.IS_REWARDS_CALL = true;
				startActivityForResult(new Intent(CategoryActivity.this, MenuActivity.class), 1002);
				break;
			case R.id.ll_contact:
				CommonValues.KEY_FRM_MENU = 9;
				startActivityForResult(new Intent(CategoryActivity.this, MenuActivity.class), 1002);
				break;
			case R.id.ll_share_app:

				Toast.makeText(this, "Coming soon", Toast.LENGTH_LONG).show();
				break;
			case R.id.ll_suggest:
				CommonValues.KEY_FRM_MENU = 8;
				startActivityForResult(new Intent(CategoryActivity.this, MenuActivity.class), 1002);
				break;
			case R.id.ll_cart:
				startActivityForResult(new Intent(CategoryActivity.this, YourOrderActivity.class), 1003);
				break;
			case R.id.tv_setting:
				CommonValues.KEY_FRM_MENU = 11;
				startActivityForResult(new Intent(CategoryActivity.this, MenuActivity.class), 1002);
				break;
			case R.id.tv_change_supplier:
				CommonValues.KEY_FRM_MENU = 12;
				startActivityForResult(new Intent(CategoryActivity.this, MenuActivity.class), 1002);
				break;
		}

	}

	/**
	 * Order matters: preferences and gson are needed by the cart restore and initGroceryInfo,
	 * findViews must precede initGroceryInfo and bindListeners, and the starting fragments are
	 * added last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categories);

		preferences = getSharedPreferences("Pref", MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		gson = new com.google.gson.Gson();

		// Any exception while restoring the saved cart is swallowed and DataCommon.arrOrder keeps
		// its current value.
		try {
			String orderJson = preferences.getString("SAVE_ORDER", "");
			SaveOrderModel saveOrderModel = gson.fromJson(orderJson, SaveOrderModel.class);
			DataCommon.arrOrder = saveOrderModel.arrOrder;
		} catch (Exception e) {
		}

		// Set before anything that may reach the static methods, which use this reference for
		// dialogs and fragment transactions.
		activity = this;

		findViews();

		initGroceryInfo();

		bindListeners();

		showInitialFragments();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the grocery on every resume and subscribes and loads config again. Because
		// groceryRef is not null after the first attach, the replacement listener is not attached
		// twice for the same grocery and user.
		refreshGroceryInfo();

		// Each flag is set by another screen and cleared here, so its work runs once per set.
		if (CommonValues.KEY_RELOAD_SHIPPING == true) {
			CommonValues.KEY_RELOAD_SHIPPING = false;
			loadOrders(groceryId, pageIndex, pageSize);
		}

		if (CommonValues.KEY_IS_PICK_BULK_ORDER == true) {
			popBackStackIfAny();
			CommonValues.KEY_IS_PICK_BULK_ORDER = false;
		}

		if (CommonValues.KEY_IS_LOGIN_SUCCESSFUL == true) {
			pageIndex = 1;
			loadOrders(groceryId, pageIndex, pageSize);
			CommonValues.KEY_IS_LOGIN_SUCCESSFUL = false;
		}

		// A supplier change re-reads the grocery id, empties the cart, reloads page 1, refreshes
		// both fragments, drops any pushed fragment and returns to the category screen.
		if (CommonValues.KEY_CHANGE_SUPPLIER_SUCCESSFUL == true) {
			groceryId = preferences.getInt("Grocery_id", 0);
			DataCommon.arrOrder.clear();
			pageIndex = 1;
			loadOrders(groceryId, pageIndex, pageSize);
			updateCartSummary();
			try {
				dataChangeListener.onDataChanged();
			} catch (NullPointerException e) {
			}
			categoryFragment.updateCategoryView();
			cartFragment.setupCategoryGrid();
			popBackStackIfAny();
			switchFragment(currentFragment, categoryFragment);
			CommonValues.KEY_CHANGE_SUPPLIER_SUCCESSFUL = false;
		}

		if (CommonValues.IS_CANCEL_ORDER == true) {
			CommonValues.IS_CANCEL_ORDER = false;
			loadOrders(groceryId, pageIndex, pageSize);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//save order when press home key
		SaveOrderModel saveOrderModel = new SaveOrderModel(DataCommon.arrOrder);
		String json = gson.toJson(saveOrderModel);
		preferencesEditor.putString("SAVE_ORDER", json).commit();
	}

	@Override
	protected void onDestroy() {
		// Removing the listener stops database callbacks from reaching this destroyed instance;
		// nulling the ref lets a new instance attach its own.
		if (groceryRef != null) {
			groceryRef.removeEventListener(groceryListener);
			groceryRef = null;
		}
		super.onDestroy();
	}

	/**
	 * Reads the user from preferences (userId 0 when none) and the grocery id, detaches a listener
	 * whose ids no longer match, then attaches one at the grocery and user path. Example: grocery
	 * 12 and user 34 give "/replacement/grocery/12/user_ids/34/order_ids/".
	 */
	public void loadUserAndReplacements() {

		String json = preferences.getString("User", "");
		accountModel = gson.fromJson(json, AccountModel.class);

		if (accountModel == null) {
			userId = 0;
		} else {
			userId = accountModel.id;
		}

		savedGroceryId = preferences.getInt("Grocery_id", 0);

		// Example: after logout userId is 0, so the old listener is removed here and the check
		// below attaches none.
		if (groceryRef != null && (refGroceryId != savedGroceryId || refUserId != userId)) {
			groceryRef.removeEventListener(groceryListener);
			groceryRef = null;
		}

		// Attaches the listener once per grocery and user, and only when both ids are non-zero.
		if (savedGroceryId != 0 && userId != 0 && groceryRef == null) {
			refGroceryId = savedGroceryId;
			refUserId = userId;
			groceryRef = com.google.firebase.database.FirebaseDatabase.getInstance().getReference("/replacement/grocery/" + savedGroceryId + "/user_ids/" + userId + "/order_ids/");
			groceryListener = new ValueEventListener() {
				@Override
				public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
					// Each child is keyed by an order id string; an entry with is_replaced 0 and
					// is_cancel at most 0 opens the dialog only while shouldShowReplacement is
					// true, so later matches in the same snapshot are skipped. A non-numeric key
					// makes parseInt throw, and the catch ends processing of that snapshot.
					try {
						if (dataSnapshot.exists()) {
							Map<String, ReplaceRealTime> map = dataSnapshot.getValue(new com.google.firebase.database.GenericTypeIndicator<Map<String, ReplaceRealTime>>() {
							});
							if (map != null) {

								List<String> index = new ArrayList<>(map.keySet());
								List<ReplaceRealTime> values = new ArrayList<>(map.values());

								for (int i = 0; i < values.size(); i++) {
									if (values.get(i).is_replaced == 0
											&& values.get(i).is_cancel <= 0
											&& shouldShowReplacement) {
										showReplacementDialog(Integer.parseInt(index.get(i)));
										shouldShowReplacement = false;
									}
								}
							}
						}
					} catch (Exception e) {

					}
				}

				@Override
				public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {

				}
			};
			groceryRef.addValueEventListener(groceryListener);
		}
	}

	/**
	 * Needs activity and accountModel to be set. Choosing a replacement passes the order id
	 * through the static MissingProductsFragment.orderId and opens ReplacementActivity; deciding
	 * otherwise resets the timer and the gate, cancels the dialog and sends a replace request with
	 * an empty product list, ignoring its result.
	 */
	public static void showReplacementDialog(int order_id) {
		replaceDialog = new ReplacementDialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		replaceDialog.show();
		replaceDialog.setListener(new ReplacementDialog.OnReplacementListener() {
			@Override
			public void onReplacementChosen() {
				MissingProductsFragment.orderId = order_id;
				Intent intent = new Intent(activity, ReplacementActivity.class);
				activity.startActivity(intent);
			}

			@Override
			public void onDecision(boolean skip) {
				ReplacementActivity.startTime = 0L;
				shouldShowReplacement = true;
				replaceDialog.cancel();
				new OrderRepository().replaceOrder(new ReplaceOrderRequest(accountModel.id, accountModel.ApiToken, order_id, new ArrayList<>()), new BaseResponse2.BaseCallback() {
					@Override
					public void onSuccess(String data) {

					}

					@Override
					public void onError(int errorCode, String message) {

					}

					@Override
					public void onFailure(int errorCode, String message) {

					}
				});
			}

		});
	}

	/**
	 * Both fragments are added once and kept, with show and hide switching between them so each
	 * keeps its state; they are not on the back stack, so back never removes them.
	 */
	public void showInitialFragments() {
		android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.panel, categoryFragment);
		fragmentTransaction.add(R.id.panel, cartFragment);
		fragmentTransaction.hide(cartFragment);
		currentFragment = categoryFragment;
		fragmentTransaction.commit();
	}

	/**
	 * Refreshes the grocery name, image, topic subscription and config without touching paging,
	 * orders or the cart.
	 */
	public void refreshGroceryInfo() {
		String buildingJson = preferences.getString("building", "");
		buildingModel = gson.fromJson(buildingJson, GroceryResponse.GroceryInfo.class);
		groceryId = preferences.getInt("Grocery_id", 0);
		tvGroceryName.setText(buildingModel.name + "");
		PublicMethob.showImage(this, buildingModel.photo + "", imgGrocery, null, 300);
		subscribeTopics();
		loadConfig();
	}

	/**
	 * The count label shows every line, including type 4 lines left out of the total. Type 1 with
	 * limit type 2 prices units up to order_quantity_limit at price_current and the rest at
	 * price_origin: 3 units, limit 2, prices 5 and 8 give 2×5 + 1×8 = 18. Type 3 ignores scale and
	 * value units.
	 */
	public void updateCartSummary() {
		if (DataCommon.arrOrder.size() == 0) {
			// INVISIBLE keeps the bar's layout space, unlike GONE.
			llCart.setVisibility(View.INVISIBLE);
		} else {
			ArrayList<ListOrderModel> orderArrayList = DataCommon.arrOrder;
			llCart.setVisibility(View.VISIBLE);
			tvQuantityOrder.setText(DataCommon.arrOrder.size() + "");
			float priceTotal = 0;
			for (ListOrderModel orderModel : orderArrayList) {
				float subTotal = 0;

				// type 4 items are not counted in the total
				if (orderModel.type == 4)
					continue;

				if (orderModel.type == 1 && orderModel.order_limit_type == 2) {
					if (orderModel.quantity * orderModel.getScaleUnit() * orderModel.getValueUnit() > orderModel.order_quantity_limit) {
						subTotal = orderModel.order_quantity_limit * orderModel.price_current
								+ (orderModel.quantity * orderModel.getScaleUnit() * orderModel.getValueUnit() - orderModel.order_quantity_limit) * orderModel.price_origin;
					} else {
						subTotal = orderModel.quantity * orderModel.price_current * orderModel.getScaleUnit() * orderModel.getValueUnit();
					}
				} else if (orderModel.type == 3) {
					subTotal = orderModel.price_current * orderModel.quantity;
				} else {
					subTotal = orderModel.quantity * orderModel.price_current * orderModel.getScaleUnit() * orderModel.getValueUnit();
				}
				priceTotal = priceTotal + subTotal;
			}
			tvTotalPriceOrder.setText(PublicMethob.decimalFormat(priceTotal) + "");
		}
	}

	/**
	 * Subscribes to the current grocery's topic plus a shared admin topic.
	 */
	public void subscribeTopics() {
		FirebaseMessaging.getInstance().subscribeToTopic("android_grocery_" + groceryId);
		FirebaseMessaging.getInstance().subscribeToTopic("android_super_admin");
	}

	@SuppressLint("RestrictedApi")
	public void pushFragment(Fragment fragment) {
		String tag = fragment.isAdded() + "||" + fragment.isVisible() + "||" + fragment.isDetached() + "||" + fragment.isMenuVisible() + "||" + fragment.isRemoving();
		android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.panel, fragment);
		fragmentTransaction.addToBackStack("");
		fragmentTransaction.commit();
	}

	/**
	 * Does nothing when the target is already current. Both fragments must already be in the
	 * panel, which showInitialFragments ensures, since this only shows and hides them.
	 */
	public void switchFragment(Fragment fromFragment, Fragment toFragment) {
		if (currentFragment == toFragment) {
			return;
		}
		if (toFragment == categoryFragment) {
			CommonValues.KEY_SCREEN_CATEGORY = 1;
		}
		currentFragment = toFragment;
		android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.show(toFragment);
		fragmentTransaction.hide(fromFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Runs only when logged in. A non-cancelable progress dialog blocks the screen and is
	 * dismissed on every response path and on failure. A non-empty result shows the shipping
	 * button and an empty one hides it; a null result leaves it as is.
	 */
	public void loadOrders(int buildingId, final int STATUS, int limit) {
		CommonValues.KEY_IS_LOGIN = preferences.getBoolean("DataLogin", false);
		if (CommonValues.KEY_IS_LOGIN == true) {
			String json = preferences.getString("User", "");
			accountModel = gson.fromJson(json, AccountModel.class);

			int customerId = accountModel.getId();
			String apiToken = accountModel.getApiToken();
			final PostProgressDialog loading = new PostProgressDialog(CategoryActivity.this, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
			loading.setCancelable(false);
			loading.show();
			ApiClient.getApiService().getAllOrders(customerId, apiToken, buildingId, STATUS, limit).enqueue(new retrofit2.Callback<GetAllOrderResponse>() {
				@Override
				public void onResponse(retrofit2.Call<GetAllOrderResponse> call, final Response<GetAllOrderResponse> response) {
					if (response.body() == null || response.code() != 200) {
						loading.dismiss();
					} else {
						if (response.body().result != null) {
							if (response.body().result.size() > 0) {

								btnShipping.setVisibility(View.VISIBLE);

								// The track-order notice shows at most 5 times ever: a stored
								// count of 4 becomes 5 and shows it, and at 5 it is skipped.
								int maxCount = 5;
								int count = preferences.getInt("NUMBER_SHOW_NOTICE_TRACK", 0);
								if (count < maxCount) {
									preferencesEditor.putInt("NUMBER_SHOW_NOTICE_TRACK", ++count).commit();
									imgNoticeTrackOrder.setVisibility(View.VISIBLE);

									// Only onFinish matters here: it hides the notice 3 seconds
									// after start; the 1 second ticks do nothing.
									CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
										@Override
										public void onTick(long countDown) {
										}

										@Override
										public void onFinish() {
											imgNoticeTrackOrder.setVisibility(View.GONE);
										}
									};
									countDownTimer.start();
								}

							} else {
								btnShipping.setVisibility(View.GONE);

							}
						}
						loading.dismiss();
					}
				}

				@Override
				public void onFailure(retrofit2.Call<GetAllOrderResponse> call, Throwable t) {
					loading.dismiss();
				}
			});
		}
	}

}
