/*
 * Shows the live status of one order, chosen by the "OrderId" argument, and offers actions to
 * cancel it, call or ping the shop, report an issue, contact support, and open the order's
 * details. onCreateView reads the stored login from the "Pref" preferences and binds the views. It
 * then starts a first status load behind a progress dialog and attaches two Firebase listeners.
 * One listener reloads the status whenever this order's child changes under the grocery's orders;
 * the other copies the user's ping counter into pingCount. loadOrderStatus fetches the order
 * through Retrofit, stores it in orderDetails, and repaints a four-step progress track and the
 * forgot-item control; the details, ping and cancel actions wait for orderDetails to be loaded. A
 * successful CancelOrderTask sets orderCancelled, so onDestroy asks the static statusListener to
 * refresh, and onDestroyView detaches both Firebase listeners.
 */
package com.rendator.e.report;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.rendator.activity.CategoryActivity;
import com.rendator.activity.LoginActivity;
import com.rendator.activity.OrderStatusActivity;
import com.rendator.api.ApiClient;
import com.rendator.common.CommonValues;
import com.rendator.common.PublicMethob;
import com.rendator.dialog.OrderStatusSorryDialog;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.AccountModel;
import com.rendator.model.InfoModel;
import com.rendator.model.OrderDetailsStatusModel;
import com.rendator.request.CancelOrderRequest;
import com.rendator.response.CancelOrderResponse;
import com.rendator.response.GetOrderDetailsStatusResponse;
import com.rendator.webservice.WebService;
import com.groxr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderStatusFragment extends Fragment implements View.OnClickListener {

    private LinearLayout cancelOrderLayout;
    private LinearLayout callShopLayout;
    private LinearLayout orderDetailsLayout;
    private RelativeLayout pingShopLayout;
    private RelativeLayout repostIssueLayout;
    private RelativeLayout contactUsLayout;

    private ImageView exitImage;
    private TextView titleText;
    private TextView orderIdText;
    private TextView totalPriceText;
    private TextView deliveryTimeText;

    private TextView orderReceivedText;
    private TextView statusText;
    private TextView outForDeliveryText;
    private TextView orderReceivedTimeText;
    private TextView statusTimeText;

    private Button orderReceivedButton;
    private Button statusButton;
    private Button outForDeliveryButton;
    private Button deliveredButton;

    private TextView deliveredText;
    private TextView outTimeText;

    private String phoneNumber;
    /**
     * Host activity cast in onCreateView; used as the context for dialogs and to push the details
     * and report fragments.
     */
    OrderStatusActivity activity;
    /**
     * Read from the "OrderId" argument; also compared against the numeric Firebase child keys to
     * decide whether a change concerns this order.
     */
    private int orderId;

    private SimpleDateFormat timeFormat;

    private SharedPreferences preferences;
    private SharedPreferences.Editor prefEditor;
    private AccountModel account;

    private Gson jsonParser;

    /**
     * Set only after a cancel request returns code 200; onDestroy reads it to decide whether the
     * list behind this screen needs a refresh.
     */
    private boolean orderCancelled = false;
    /**
     * Created on the first load and reused by later first-run loads; each callback path of
     * loadOrderStatus dismisses it.
     */
    public PostProgressDialog progressDialog;
    /**
     * Null until the first successful status response, and the details, ping and cancel clicks do
     * nothing while it is null.
     */
    private OrderDetailsStatusModel orderDetails;

    /**
     * First entry of the response's info list. Its delivery_time is overwritten with the "hh:mm
     * aaa" text, so pingShop sends the formatted time, not the server value.
     */
    private InfoModel deliveryInfo;
    /**
     * Static, so one listener is shared by every instance of this fragment and must be set through
     * setStatusListener before a cancel completes.
     */
    public static OrderStatusListener statusListener;
    private OrderActionListener actionListener;

    /**
     * Starts at 1 and is replaced by the "ping" value from Firebase. pingShop writes pingCount +
     * 1, so the Firebase listener feeding the new value back is what makes each following ping
     * count up.
     */
    public int pingCount = 1;
    /**
     * Stays null unless subscribeShopPing found both a nonzero grocery id and a nonzero user id;
     * pingShop uses that null as its signal not to write.
     */
    private DatabaseReference firebaseRef = null;
    private DatabaseReference orderUpdatesRef;
    private ChildEventListener orderUpdatesListener;
    private ValueEventListener pingListener;
    /**
     * True only for status 0 or 1 when the order has no related or forgot order; it decides
     * whether the contact-us row does anything.
     */
    private boolean canForgotItem = false;

    private TextView forgotItemText;
    private ImageView forgotItemImage;

    /**
     * Must run after bindViews because it writes to titleText. The first load passes firstRun true
     * so the user sees a blocking progress dialog, and it takes the grocery id from
     * CategoryActivity.groceryId rather than from the "Grocery_id" preference.
     */
    private void setUpHeader() {
        titleText.setText(getResources().getString(R.string.order_status));
        // Selecting a TextView is what starts marquee scrolling when its layout uses marquee
        // ellipsizing, so a long delivery time can scroll instead of staying cut off.
        deliveryTimeText.setSelected(true);
        if (account != null)
            loadOrderStatus(account.getId(), account.getApiToken(), orderId, CategoryActivity.groceryId,true);
    }

    /**
     * Every action row and the exit icon share this fragment as listener, and onClick tells them
     * apart by view id.
     */
    private void setClickListeners() {
        cancelOrderLayout.setOnClickListener(this);
        callShopLayout.setOnClickListener(this);
        orderDetailsLayout.setOnClickListener(this);
        pingShopLayout.setOnClickListener(this);
        repostIssueLayout.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
        exitImage.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Only a cancel confirmed during this fragment's life triggers onRefresh; closing the
        // screen without cancelling leaves the listener untouched.
        super.onDestroy();
        if (orderCancelled)
            statusListener.onRefresh();
    }

    @Override
    public void onDestroyView() {
        // The Firebase callbacks write into this fragment's views, so both listeners are detached
        // with the view. Nulling the fields keeps a second pass from removing them again.
        if (orderUpdatesListener != null) {
            orderUpdatesRef.removeEventListener(orderUpdatesListener);
            orderUpdatesListener = null;
        }
        if (pingListener != null) {
            firebaseRef.removeEventListener(pingListener);
            pingListener = null;
        }
        super.onDestroyView();
    }



    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it opens the system prompt
     * with request code 1 and returns false, so the tap that caused the prompt places no call and
     * the user must tap again after granting.
     */
    public boolean requestCallPermission() {
        int permissionCall = android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionCall != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    1);
            return false;
        }
        return true;
    }

    // Reloads the status whenever Firebase reports this order under the grocery's orders
    public void subscribeOrderUpdates() {
        // Re-reads the account JSON from preferences on every subscribe, so a login finished since
        // onCreateView is picked up here.
        String userString = preferences.getString("User", "");
        account = jsonParser.fromJson(userString, AccountModel.class);
        int user_id = 0;
        if (account != null)
            user_id = account.id;

        int grocery_id = preferences.getInt("Grocery_id", 0);
        // The reference is built even for grocery id 0, but a listener is attached only for a
        // nonzero id, which is why onDestroyView tests the listener field and not the reference.
        orderUpdatesRef = FirebaseDatabase.getInstance().getReference("/orders/grocery/" + grocery_id + "/order");
        if (grocery_id != 0)
            orderUpdatesListener = orderUpdatesRef.addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                    try {
                        String orderFbId = dataSnapshot.getKey();
                        int updatedOrderId = Integer.parseInt(orderFbId);
                        if (updatedOrderId == orderId) {
                            loadOrderStatus(account.getId(), account.getApiToken(), orderId, CategoryActivity.groceryId,false);
                        }
                    }
                    catch (Exception e) {
                        e.getMessage();
                    }

                }

                // Moves, additions and removals are ignored; only a change to an existing order
                // child causes a reload.
                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
    }



    // Keeps the current ping count of this user in sync with Firebase
    public void subscribeShopPing() {
        // Both ids must be nonzero before a listener is attached. Otherwise firebaseRef stays
        // null, and that null also turns pingShop into a no-op.
        String userString = preferences.getString("User", "");
        account = jsonParser.fromJson(userString, AccountModel.class);
        int user_id = account == null ? 0 : account.id;
        int grocery_id = preferences.getInt("Grocery_id",0);
        if (grocery_id != 0 && user_id != 0) {
            firebaseRef = FirebaseDatabase.getInstance().getReference("grocery/" + grocery_id + "/users/" + user_id);
            pingListener = firebaseRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A missing node leaves pingCount unchanged. A node without a numeric "ping"
                    // child yields null, which fails the unboxing into int inside the try and is
                    // ignored the same way.
                    if (dataSnapshot.exists()) {
                        try {
                            int pingIndex = dataSnapshot.child("ping").getValue(Integer.class);
                            pingCount = pingIndex;
                        }
                        catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError firebaseError) {

                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Pops this fragment first and then notifies the action listener. When no listener was
            // set, the resulting NullPointerException is caught and the pop alone takes effect.
            case R.id.img_exit_order_status:
                getFragmentManager().popBackStack();
                try {
                    actionListener.onExitClick();
                }
                catch (NullPointerException e) {

                }
                break;

            case R.id.ll_call_shop:
                // Below API 23, CALL_PHONE is granted at install time, so the call starts at once.
                // On newer versions it waits for requestCallPermission. Both branches read
                // "phone_number" at click time, so a later change to the preference is used.
                if (Build.VERSION.SDK_INT < 23) {
                    phoneNumber = preferences.getString("phone_number", "");
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    // NEW_TASK lets the dialer start as its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    boolean permission = requestCallPermission();
                    if (permission) {
                        phoneNumber = preferences.getString("phone_number", "");
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + phoneNumber));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                }
                break;

            case R.id.ll_order_details:
                // Details can be shown only after a status response has filled orderDetails.
                if (orderDetails == null)
                    break;
                OrderDetailsFragment frag = OrderDetailsFragment.newInstance(orderDetails, getResources().getString(R.string.order_details));
                activity.addFragment(frag);
                break;

            case R.id.ll_ping_shop:
                // Pings using the id from the loaded order; pingShop adds its own checks on
                // Firebase and delivery info.
                if (orderDetails != null)
                    pingShop(orderDetails.getId());
                break;

            case R.id.ll_repost_issue:
                if (account != null)
                    activity.addFragment(ReportIssueFragment.newInstance(account));
                break;

            case R.id.ll_contact_us:
                // Works only while canForgotItem is true. commit writes synchronously, so
                // "related_order_id" is stored before the fragment is popped and the listener is
                // called.
                if (canForgotItem) {
                    prefEditor.putInt("related_order_id", orderId).commit();
                    getFragmentManager().popBackStack();
                    try {
                        actionListener.onContactUsClick();
                    }
                    catch (NullPointerException npe) {
                        npe.getMessage();
                    }


                }
                break;

            case R.id.ll_cancel_order:

                if (orderDetails == null)
                    break;
                // Any status above 1, meaning the steps past "received" on the track, opens the
                // sorry dialog carrying the order id. Status 0 or 1 opens a confirmation dialog
                // instead.
                if (orderDetails.getStatus() > 1) {
                    OrderStatusSorryDialog sorryDialog = new OrderStatusSorryDialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    sorryDialog.setCount(orderDetails.getId());
                    sorryDialog.show();
                } else {
                    final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    dialog.setContentView(R.layout.dialog_order_status_cancel_order);
                    // Not cancelable, so the dialog closes only through its cancel or done button.
                    dialog.setCancelable(false);
                    TextView message = (TextView) dialog.findViewById(R.id.tv_message);
                    message.setText(getResources().getText(R.string.cancel_order_message));
                    Button cancelBtn = (Button) dialog.findViewById(R.id.btn_cancel);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    Button doneButton = (Button) dialog.findViewById(R.id.btn_done);
                    doneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sends the account id, API token and loaded order id to
                            // CancelOrderTask, which shows its own loader and handles the result.
                            new CancelOrderTask(activity, new CancelOrderRequest(account.getId(), account.getApiToken(), orderDetails.getId())).execute();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

                break;

        }
    }


    /**
     * The only shown way to supply the order id. onCreateView calls
     * getArguments().getInt("OrderId"), so a fragment built without this factory has no arguments
     * to read.
     */
    public static OrderStatusFragment newInstance(int orderId) {
        Bundle args = new Bundle();
        args.putInt("OrderId", orderId);
        OrderStatusFragment frag = new OrderStatusFragment();
        frag.setArguments(args);
        return frag;
    }

    // Writes an incremented ping for this order to the user's node of the grocery
    public void pingShop(int orderId) {
        // Needs four things: firebaseRef from subscribeShopPing, nonzero grocery and user ids, and
        // deliveryInfo from a status response with a non-empty info list. For example, pingCount 3
        // writes ping 4, and once Firebase echoes 4 back, the next tap writes 5.
        String userString = preferences.getString("User", "");
        account = jsonParser.fromJson(userString, AccountModel.class);
        int user_id = account == null ? 0 : account.id;
        int grocery_id = preferences.getInt("Grocery_id", 0);
        if (firebaseRef != null && grocery_id != 0 && user_id != 0 && deliveryInfo != null) {
            Map<String, Object> pingMap = new HashMap<>();
            pingMap.put("order_id", orderId);
            pingMap.put("user_id", user_id);
            pingMap.put("ping", pingCount + 1);
            pingMap.put("flat_no", deliveryInfo.flat_no);
            pingMap.put("delivery_time", deliveryInfo.delivery_time);
            // updateChildren merges only these five keys into the user's node and leaves its other
            // children as they are.
            firebaseRef.updateChildren(pingMap);
        }
    }

    /**
     * The casts must match the view types in frm_order_status. This method must run before
     * setUpHeader and setClickListeners, which both use these fields.
     */
    private void bindViews(View view) {
        cancelOrderLayout = (LinearLayout) view.findViewById(R.id.ll_cancel_order);
        callShopLayout = (LinearLayout) view.findViewById(R.id.ll_call_shop);
        orderDetailsLayout = (LinearLayout) view.findViewById(R.id.ll_order_details);
        pingShopLayout = (RelativeLayout) view.findViewById(R.id.ll_ping_shop);
        repostIssueLayout = (RelativeLayout) view.findViewById(R.id.ll_repost_issue);
        contactUsLayout = (RelativeLayout) view.findViewById(R.id.ll_contact_us);
        exitImage = (ImageView) view.findViewById(R.id.img_exit_order_status);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        orderIdText = (TextView) view.findViewById(R.id.tv_order_id);
        totalPriceText = (TextView) view.findViewById(R.id.tv_total_price);
        deliveryTimeText = (TextView) view.findViewById(R.id.tv_delivery_time);
        orderReceivedText = (TextView) view.findViewById(R.id.tv_order_received);
        statusText = (TextView) view.findViewById(R.id.tv_status);
        outForDeliveryText = (TextView) view.findViewById(R.id.tv_out_for_delivery);
        orderReceivedTimeText = (TextView) view.findViewById(R.id.tv_time_order_received);
        statusTimeText = (TextView) view.findViewById(R.id.tv_time_status);
        orderReceivedButton = (Button) view.findViewById(R.id.btn_order_received);
        statusButton = (Button) view.findViewById(R.id.btn_status);
        outForDeliveryButton = (Button) view.findViewById(R.id.btn_out_for_delivery);
        deliveredButton = (Button) view.findViewById(R.id.btn_delivery_arried);
        deliveredText = (TextView) view.findViewById(R.id.tv_delivery_arrived);
        outTimeText = (TextView) view.findViewById(R.id.tv_time_out);

        forgotItemImage = (ImageView) view.findViewById(R.id.img_forgot_item);
        forgotItemText = (TextView) view.findViewById(R.id.txt_forgot_item);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frm_order_status, container, false);
        // The cast fails unless the host is an OrderStatusActivity.
        activity = (OrderStatusActivity) getActivity();

        orderId = getArguments().getInt("OrderId");
        new Date();
        preferences = activity.getSharedPreferences("Pref", 0);
        prefEditor = preferences.edit();
        jsonParser = new Gson();
        // Overwrites the shared static login flag from the "DataLogin" preference each time this
        // view is created.
        CommonValues.KEY_IS_LOGIN = preferences.getBoolean("DataLogin", false);
        // Without a login the account stays null, and setUpHeader below then skips loading the
        // status.
        if (CommonValues.KEY_IS_LOGIN) {
            String userString = preferences.getString("User", "");
            account = jsonParser.fromJson(userString, AccountModel.class);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            // The login screen is opened with request code 1000, and the view is still built
            // underneath, with the status load skipped while the account is null.
            startActivityForResult(intent, 1000);
        }

        bindViews(view);
        setUpHeader();
        setClickListeners();
        // Both subscriptions read the account and grocery id from preferences themselves, so they
        // work even when setUpHeader had no account.
        subscribeShopPing();
        subscribeOrderUpdates();

        // Asks for the call permission up front on API 23 and above, so a later call tap can dial
        // at once.
        if (Build.VERSION.SDK_INT >= 23)
            requestCallPermission();

        return view;
    }


    /**
     * firstRun true shows the blocking progress dialog. Firebase-triggered reloads pass false and
     * repaint silently, and every response and failure path dismisses the dialog if it exists.
     */
    public void loadOrderStatus(int user_id, String apiToken, int order_id, int grocery_id,boolean firstRun) {

        if (firstRun) {
            if (progressDialog == null) {
                progressDialog = new PostProgressDialog(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
            }
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        Call<GetOrderDetailsStatusResponse> call = ApiClient.getApiService().getOrderDetailsStatus(user_id, apiToken, order_id, grocery_id);
        call.enqueue(new Callback<GetOrderDetailsStatusResponse>() {
            @Override
            public void onResponse(Call<GetOrderDetailsStatusResponse> call, Response<GetOrderDetailsStatusResponse> response2) {
                // Only an HTTP 200 with a body is used; any other reply just closes the dialog and
                // leaves the views as they were.
                if (response2.body() != null && response2.code() == 200) {
                    if (response2.body().result != null) {
                        orderDetails = response2.body().result;
                        // Appending "" turns the id into a String, because setText with a plain
                        // int would look the number up as a string resource id.
                        orderIdText.setText(orderDetails.getId() + "");
                        totalPriceText.setText(getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(orderDetails.getFinal_bill_amount()));

                        if (response2.body().result.getInfo() != null) {
                            if (response2.body().result.getInfo().size() > 0) {
                                // Only the first info entry is kept; any further entries are
                                // ignored.
                                deliveryInfo = response2.body().result.getInfo().get(0);
                                // "hh:mm aaa" gives a 12-hour time with a marker, for example
                                // "02:30 PM". Locale.US fixes the AM/PM text whatever the device
                                // language.
                                timeFormat = new SimpleDateFormat("hh:mm aaa", Locale.US);
                                String deliveryTime = timeFormat.format(PublicMethob.getDateFromString(deliveryInfo.delivery_time));
                                deliveryInfo.delivery_time = deliveryTime;
                            }
                        }

                        timeFormat = new SimpleDateFormat("hh:mm aaa", Locale.US);
                        // A null or empty schedule date leaves the delivery time text as it was
                        // before this load.
                        if (orderDetails.getSchedule_date() != null && !orderDetails.getSchedule_date().equals("")) {
                            String deliveryTime = timeFormat.format(PublicMethob.getDateFromString(orderDetails.getSchedule_date()));
                            deliveryTimeText.setText(deliveryTime);
                        }

                        // Status 0 marks no step but allows forgot-item. Status 1 marks
                        // "received". Status 2 adds the status step and, when is_onmyway is 1,
                        // out-for-delivery. Status 3 marks all four steps. A reload only selects
                        // steps and never clears them, and any other status repaints nothing and
                        // keeps the previous canForgotItem.
                        switch (orderDetails.getStatus()) {
                            case 0:
                                canForgotItem = true;
                                forgotItemImage.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.ic_forgot_active));
                                forgotItemText.setTextColor(getActivity().getResources().getColor(R.color.colorGreenLight));
                                break;
                            case 1:
                                canForgotItem = true;
                                forgotItemImage.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.ic_forgot_active));
                                forgotItemText.setTextColor(getActivity().getResources().getColor(R.color.colorGreenLight));
                                orderReceivedButton.setSelected(true);
                                orderReceivedButton.setTextColor(getResources().getColor(R.color.colorWhite));
                                orderReceivedText.setTextColor(getResources().getColor(R.color.colorGreenLightTrans90));
                                if (orderDetails.getOrder_received_time() != null) {
                                    timeFormat = new SimpleDateFormat("hh:mm aaa", Locale.US);
                                    String order_received_time = timeFormat.format(PublicMethob.getDateFromString(orderDetails.getOrder_received_time()));
                                    orderReceivedTimeText.setText(order_received_time);
                                }
                                break;
                            case 2:
                                canForgotItem = false;
                                forgotItemImage.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.ic_forgot_inactive));
                                forgotItemText.setTextColor(getActivity().getResources().getColor(R.color.colorGrey));


                                // An is_onmyway value other than 0 or 1 updates only the
                                // forgot-item control for status 2.
                                if (orderDetails.getIs_onmyway() == 0) {
                                    orderReceivedButton.setSelected(true);
                                    orderReceivedButton.setTextColor(getResources().getColor(R.color.colorWhite));
                                    orderReceivedText.setTextColor(getResources().getColor(R.color.colorGreenLightTrans90));
                                    statusButton.setSelected(true);
                                    statusButton.setTextColor(getResources().getColor(R.color.colorWhite));
                                    statusText.setTextColor(getResources().getColor(R.color.colorGreenLightTrans90));
                                    timeFormat = new SimpleDateFormat("hh:mm aaa", Locale.US);
                                    if (orderDetails.getOrder_received_time() != null) {
                                        String order_received_time = timeFormat.format(PublicMethob.getDateFromString(orderDetails.getOrder_received_time()));
                                        orderReceivedTimeText.setText(order_received_time);
                                    }
                                    if (orderDetails.getAssigned_to_delivery_boy_time() != null) {
                                        String order_received_time = timeFormat.format(PublicMethob.getDateFromString(orderDetails.getAssigned_to_delivery_boy_time()));
                                        statusTimeText.setText(order_received_time);
                                    }
                                } else if (orderDetails.getIs_onmyway() == 1) {
                                    orderReceivedButton.setSelected(true);
                                    orderReceivedButton.setTextColor(getResources().getColor(R.color.colorWhite));
                                    orderReceivedText.setTextColor(getResources().getColor(R.color.colorGreenLightTrans90));
                                    statusButton.setSelected(true);
                                    statusButton.setTextColor(getResources().getColor(R.color.colorWhite));
                                    statusText.setTextColor(getResources().getColor(R.color.colorGreenLightTrans90));
                                    outForDeliveryButton.setSelected(true);
                                    outForDeliveryButton.setTextColor(getResources().getColor(R.color.colorWhite));
                                    outForDeliveryText.setTextColor(getResources().getColor(R.color.colorGreenLightTrans90));
                                    timeFormat = new SimpleDateFormat("hh:mm aaa", Locale.US);
                                    if (orderDetails.getOrder_received_time() != null) {
                                        String order_received_time = timeFormat.format(PublicMethob.getDateFromString(orderDetails.getOrder_received_time()));
                                        orderReceivedTimeText.setText(order_received_time);
                                    }
                                    if (orderDetails.getAssigned_to_delivery_boy_time() != null) {
                                        String order_received_time = timeFormat.format(PublicMethob.getDateFromString(orderDetails.getAssigned_to_delivery_boy_time()));
                                        statusTimeText.setText(order_received_time);
                                    }
                                    if (orderDetails.getOut_for_delivery_time() != null) {
                                        String order_received_time = timeFormat.format(PublicMethob.getDateFromString(orderDetails.getOut_for_delivery_time()));
                                        outTimeText.setText(order_received_time);
                                    }
                                }
                                break;
                            case 3:
                                canForgotItem = false;
                                forgotItemImage.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.ic_forgot_inactive));
                                forgotItemText.setTextColor(getActivity().getResources().getColor(R.color.colorGrey));

                                orderReceivedButton.setSelected(true);
                                orderReceivedButton.setTextColor(getResources().getColor(R.color.colorWhite));
                                orderReceivedText.setTextColor(getResources().getColor(R.color.colorGreenLightTrans90));
                                statusButton.setSelected(true);
                                statusButton.setTextColor(getResources().getColor(R.color.colorWhite));
                                statusText.setTextColor(getResources().getColor(R.color.colorGreenLightTrans90));
                                outForDeliveryButton.setSelected(true);
                                outForDeliveryButton.setTextColor(getResources().getColor(R.color.colorWhite));
                                outForDeliveryText.setTextColor(getResources().getColor(R.color.colorGreenLightTrans90));
                                deliveredButton.setSelected(true);
                                deliveredButton.setTextColor(getResources().getColor(R.color.colorWhite));
                                deliveredText.setTextColor(getResources().getColor(R.color.colorGreenLightTrans90));
                                timeFormat = new SimpleDateFormat("hh:mm aaa", Locale.US);
                                if (orderDetails.getOrder_received_time() != null) {
                                    String order_received_time = timeFormat.format(PublicMethob.getDateFromString(orderDetails.getOrder_received_time()));
                                    orderReceivedTimeText.setText(order_received_time);
                                }
                                if (orderDetails.getAssigned_to_delivery_boy_time() != null) {
                                    String order_received_time = timeFormat.format(PublicMethob.getDateFromString(orderDetails.getAssigned_to_delivery_boy_time()));
                                    statusTimeText.setText(order_received_time);
                                }
                                if (orderDetails.getOut_for_delivery_time() != null) {
                                    String order_received_time = timeFormat.format(PublicMethob.getDateFromString(orderDetails.getOut_for_delivery_time()));
                                    outTimeText.setText(order_received_time);
                                }
                                break;
                        }




                        // Runs after the switch so it overrides it: an order already linked to a
                        // related or forgot order cannot start another forgot-item contact, even
                        // at status 0 or 1.
                        if (orderDetails.getRelated_order_id() != 0 || orderDetails.getForgot_order_id() != 0) {
                            canForgotItem = false;
                            forgotItemImage.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.ic_forgot_inactive));
                            forgotItemText.setTextColor(getActivity().getResources().getColor(R.color.colorGrey));
                        }


                    }
                    // Dismissed even when the result was null, so the screen is never left blocked
                    // after a 200 reply.
                    if (progressDialog != null)
                        progressDialog.dismiss();

                } else {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetOrderDetailsStatusResponse> call, Throwable t) {
                // On network failure the views keep their previous state; only the dialog is
                // closed.
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        });

    }

    /**
     * An inner class, so its result handling can set orderCancelled and repaint this fragment's
     * views. The request arrives through the constructor and execute() is called with no
     * arguments, which is why doInBackground ignores params.
     */
    public class CancelOrderTask extends AsyncTask<CancelOrderRequest, Void, CancelOrderResponse> {

        CancelOrderRequest cancelRequest;
        PostProgressDialog loadingDialog;

        public CancelOrderTask(Context context, CancelOrderRequest cancelRequest) {
            this.cancelRequest = cancelRequest;
            loadingDialog = new PostProgressDialog(context, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        }

        @Override
        protected CancelOrderResponse doInBackground(CancelOrderRequest... params) {
            try {
                // Any exception from the web call becomes null, which onPostExecute treats like
                // any non-200 reply: only the loader is closed.
                return new WebService().cancelOrder(cancelRequest);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.setMessage("Loading....");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(final CancelOrderResponse response) {

            try {
                // Only code 200 counts as a cancel; any other result shows no message.
                if (response != null && response.code == 200) {
                    // Sets the shared static cancel flag as well as this fragment's own flag.
                    CommonValues.IS_CANCEL_ORDER = true;
                    orderCancelled = true;
                    final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    dialog.setContentView(R.layout.dialog_order_status_cancel_order_done);
                    // The owner activity is recorded so the OK handler can skip dismissing when
                    // that activity is already finishing.
                    dialog.setOwnerActivity(activity);
                    dialog.setCancelable(false);
                    dialog.show();
                    final Button doneButton = (Button) dialog.findViewById(R.id.btn_ok);
                    doneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // On OK, the status step turns red with the cancelled text and the
                            // current time. The handler then notifies statusListener and disables
                            // the cancel row so the request cannot be sent twice from this screen.
                            Calendar c = Calendar.getInstance();
                            String currentTime = new SimpleDateFormat("hh:mm aaa", Locale.US).format(c.getTime());
                            statusText.setText(getResources().getString(R.string.cancelled));
                            statusText.setTextColor(getResources().getColor(R.color.colorRed));
                            statusTimeText.setText(currentTime);
                            statusButton.setSelected(true);
                            statusButton.setTextColor(getResources().getColor(R.color.colorWhite));

                            statusListener.onOrderCancelled();
                            cancelOrderLayout.setEnabled(false);

                            Activity ownerActivity = dialog.getOwnerActivity();
                            if (ownerActivity != null && !ownerActivity.isFinishing())
                                dialog.dismiss();
                        }
                    });
                }
            }
            catch (Exception c) {
                // Errors while building the done dialog are only logged; the loader below is still
                // dismissed.
                c.printStackTrace();
            }

            // Reached on success, failure and exception alike, so the loader never stays on
            // screen.
            loadingDialog.dismiss();
        }
    }

    /**
     * Static, so the listener set here serves every instance and replaces any earlier one.
     */
    public static void setStatusListener(OrderStatusListener listener) {
        statusListener = listener;
    }

    /**
     * onRefresh is called from onDestroy after a confirmed cancel, and onOrderCancelled is called
     * when the cancel-done dialog's OK is pressed.
     */
    public interface OrderStatusListener {
        public void onRefresh();
        public void onOrderCancelled();
    }

    /**
     * Optional. Exit and contact-us catch the NullPointerException from an unset listener, so
     * those clicks still pop the fragment.
     */
    public void setActionListener(OrderActionListener listener) {
        actionListener = listener;
    }

    /**
     * Both callbacks run after this fragment has asked the fragment manager to pop itself.
     */
    public interface OrderActionListener {
        public void onExitClick();
        public void onContactUsClick();
    }
}
