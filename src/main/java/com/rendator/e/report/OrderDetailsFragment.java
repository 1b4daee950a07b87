/*
 * Shows one past order: address, amounts, schedule and its product lines, which are fetched from
 * the server after the view is built. newInstance packs the order and a title into the arguments.
 * onCreateView unpacks them, reads the stored account, binds views, fills the summary in
 * bindOrderDetails and then attaches listeners. bindOrderDetails creates the item adapter and
 * starts loadOrderDetails, so it must run before setupListeners, which registers on that adapter.
 * Back pops this fragment off the back stack, while the two handled buttons close the hosting
 * OrderStatusActivity and open another screen.
 */
package com.rendator.e.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendator.activity.CategoryActivity;
import com.rendator.activity.OrderStatusActivity;
import com.rendator.activity.YourOrderActivity;
import com.rendator.adapter.OrderDetailsAdapter2;
import com.rendator.api.ApiClient;
import com.rendator.common.CRecyclerView;
import com.rendator.common.PublicMethob;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.AccountModel;
import com.rendator.model.InfoModel;
import com.rendator.model.ListOrderModel;
import com.rendator.model.OrderDetailsStatusModel;
import com.rendator.response.GetOrderDetailsStatusResponse;
import com.groxr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OrderDetailsFragment extends Fragment implements View.OnClickListener{
    private ImageView backButton;
    private OrderDetailsAdapter2 itemAdapter;
    private OrderStatusActivity activity;
    /**
     * Handed to the adapter empty; rows arrive only through loadOrderDetails.
     */
    private ArrayList<ListOrderModel> items = new ArrayList<>();
    private CRecyclerView itemsRecyclerView;
    private TextView dateText;
    private TextView addressText;
    private TextView totalText;
    private TextView orderIdText;
    private TextView commentsText;
    private Button checkoutButton;
    private Button addToCartButton;
    private TextView titleText;
    private TextView finalTotalText;

    private LinearLayout buttonLayout;
    private TextView discountText;
    private TextView deliveryChargeText;
    private TextView tipText;

    private SharedPreferences preferences;
    private com.google.gson.Gson gson;
    private AccountModel account;
    private OrderDetailsStatusModel orderDetails;
    /**
     * For scheduled orders: the full date, weekday or day of month, depending on frequency.
     */
    private String scheduleLabel;
    /**
     * For scheduled orders: the one-hour delivery window text.
     */
    private String timeSlot;


    private void bindOrderDetails() {
        // The action buttons are hidden for every order shown here.
        buttonLayout.setVisibility(View.GONE);
        titleText.setText(getArguments().getString("title_name"));
        // Reads the first info entry, so an order with an empty info list fails here.
        addressText.setText(((InfoModel) orderDetails.getInfo().get(0)).getAddressReceive());
        // Each amount is prefixed with the unit_pice string before the PublicMethob.decimalFormat
        // result.
        totalText.setText(getResources().getString(R.string.unit_pice) +PublicMethob.decimalFormat(orderDetails.getTotal_money()));
        orderIdText.setText(orderDetails.getId()+"");
        commentsText.setText(orderDetails.getNote());
        deliveryChargeText.setText(getResources().getString(R.string.unit_pice) +PublicMethob.decimalFormat(orderDetails.getDelivery_charge()));
        discountText.setText(getResources().getString(R.string.unit_pice) +PublicMethob.decimalFormat(orderDetails.getPromotion_discount()));
        tipText.setText(getResources().getString(R.string.unit_pice) +PublicMethob.decimalFormat(orderDetails.getTip_money()));
        finalTotalText.setText(getResources().getString(R.string.unit_pice) +PublicMethob.decimalFormat(orderDetails.getFinal_bill_amount()));

        if(orderDetails.getOrder_type()==3){
            // Scheduled order: the delivery slot is the hour before the scheduled time
            SimpleDateFormat timeSlotFormat = new SimpleDateFormat("h:00 aaa", Locale.US);
            // Parsed twice, so moving dateFrom back does not change dateTo.
            Date dateTo= PublicMethob.getDateFromString(orderDetails.getSchedule_date());
            Date dateFrom= PublicMethob.getDateFromString(orderDetails.getSchedule_date());
            // Date normalizes the hour, so a scheduled time of 00:00 gives a start of 11:00 PM on
            // the previous day and the slot "11:00 PM - 12:00 AM". The pattern prints ":00" as
            // literal text, so minutes are dropped: 14:30 still gives "1:00 PM - 2:00 PM".
            dateFrom.setHours(dateFrom.getHours()-1);

            // Example: 14:00 gives "1:00 PM - 2:00 PM", 13:00 "12:00 PM - 1:00 PM" and 09:00
            // "8:00 AM - 9:00 AM"; hours are not zero-padded.
            timeSlot=timeSlotFormat.format(dateFrom)+" - "+timeSlotFormat.format(dateTo);
            // Frequency 1 writes the full date and slot, 2 writes "Weekly, Every" with the
            // weekday, and 3 writes "Monthly, Every" with the two-digit day of month, so the 5th
            // gives "05". Any other value leaves dateText unchanged.
            switch (orderDetails.getSchedule_frequency()){
                case 1:
                    // Locale.US keeps weekday and month names and AM/PM in English whatever the
                    // device language.
                    SimpleDateFormat fullScheduleDay = new SimpleDateFormat("EEEE, d MMM yyyy", Locale.US);
                    scheduleLabel = fullScheduleDay.format(PublicMethob.getDateFromString(orderDetails.getSchedule_date()));
                    dateText.setText(scheduleLabel+", "+timeSlot);
                    break;
                case 2:
                    SimpleDateFormat weekLabel = new SimpleDateFormat("EEEE", Locale.US);
                    scheduleLabel = weekLabel.format(PublicMethob.getDateFromString(orderDetails.getSchedule_date()));
                    dateText.setText("Weekly, Every "+scheduleLabel+" "+timeSlot);
                    break;
                case 3:
                    SimpleDateFormat monthLabel = new SimpleDateFormat("dd", Locale.US);
                    scheduleLabel = monthLabel.format(PublicMethob.getDateFromString(orderDetails.getSchedule_date()));
                    dateText.setText("Monthly"+", "+"Every " + scheduleLabel+" "+timeSlot);
                    break;

            }
        }else{
            // Unscheduled orders show the full date and the exact time with zero-padded hours, so
            // 9:05 becomes "09:05 AM".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE, d MMM yyyy", Locale.US);
            String date = simpleDateFormat.format(PublicMethob.getDateFromString(orderDetails.getSchedule_date()));
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("hh:mm aaa", Locale.US);
            String time = simpleDateFormat1.format(PublicMethob.getDateFromString(orderDetails.getSchedule_date()));
            dateText.setText(date+", "+time);
        }
        itemAdapter =new OrderDetailsAdapter2(activity,items,1);
        // Cleared before it is attached, so only rows from loadOrderDetails appear.
        itemAdapter.clearItems();
        itemsRecyclerView.setAdapter(itemAdapter);
        // Fetches the product lines with the stored account's id and token and the order's id and
        // grocery id.
        loadOrderDetails(account.getId(),account.getApiToken(),orderDetails.getId(),orderDetails.getGrocery_id());
    }

    private void setupListeners() {
        backButton.setOnClickListener(this);
        checkoutButton.setOnClickListener(this);
        addToCartButton.setOnClickListener(this);
        itemAdapter.setListener(new OrderDetailsAdapter2.OrderDetailsListener() {
            @Override
            public void onItemChanged() {
                // Reuses the activity's launching intent as the result, so the caller of
                // OrderStatusActivity gets Data_change true with RESULT_OK after any item change.
                Intent intent = activity.getIntent();
                intent.putExtra("Data_change", true);
                activity.setResult(Activity.RESULT_OK,intent);
            }

            @Override
            public void onPromotionCleared() {
            }

            @Override
            public void onDealApplied() {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                // Returns to the previous fragment without closing the activity.
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_add_items_to_cart:
                // finish only schedules the close, so the startActivity call that follows still
                // runs from this activity.
                activity.finish();
                Intent intent=new Intent(activity, CategoryActivity.class);
                intent.putExtra("ORDER_ACTIVITY",true);
                startActivity(intent);
                break;
            case R.id.btn_add_items:
                activity.finish();
                startActivity(new Intent(activity,YourOrderActivity.class));
                break;
        }
    }

    public static OrderDetailsFragment newInstance(OrderDetailsStatusModel order,String titleName) {
        Bundle args = new Bundle();
        // Both values go in as Serializable; onCreateView reads the order back with
        // getSerializable, and bindOrderDetails reads the title with getString.
        args.putSerializable("order_details",order);
        args.putSerializable("title_name",titleName);
        OrderDetailsFragment fragment = new OrderDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private void bindViews(View rootView) {
        checkoutButton = (Button) rootView.findViewById(R.id.btn_add_items_check_out);
        addToCartButton = (Button) rootView.findViewById(R.id.btn_add_items_to_cart);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        backButton = (ImageView) rootView.findViewById(R.id.btn_back);
        itemsRecyclerView = (CRecyclerView) rootView.findViewById(R.id.lv_order_details);
        dateText = (TextView) rootView.findViewById(R.id.tv_date);
        addressText = (TextView) rootView.findViewById(R.id.tv_address);
        totalText = (TextView) rootView.findViewById(R.id.tv_total);
        orderIdText = (TextView) rootView.findViewById(R.id.tv_order_id);
        commentsText = (TextView) rootView.findViewById(R.id.tv_comments);
        TextView statusText = (TextView) rootView.findViewById(R.id.tv_status);
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.ll_button) ;
        discountText = (TextView) rootView.findViewById(R.id.tv_discount) ;
        deliveryChargeText = (TextView) rootView.findViewById(R.id.tv_delivery_charge) ;
        tipText = (TextView) rootView.findViewById(R.id.tv_money_tip) ;
        finalTotalText = (TextView) rootView.findViewById(R.id.tv_final_total) ;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_re_order_view_item, container, false);
        activity= (OrderStatusActivity) getActivity();
        // The order comes from the arguments set in newInstance, so the fragment must be created
        // through that method.
        orderDetails= (OrderDetailsStatusModel) getArguments().getSerializable("order_details");
        preferences = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        gson = new com.google.gson.Gson();
        String json = preferences.getString("User", "");
        // The stored user JSON supplies the id and token for loadOrderDetails.
        account = gson.fromJson(json, AccountModel.class);
        bindViews(view);
        bindOrderDetails();
        setupListeners();
        return view;
    }
    public void loadOrderDetails(int accountId,  String token, int orderId, int groceryId) {
        // A new dialog is created for each call; it is closed on success, on a server error and on
        // a network failure alike.
        final PostProgressDialog progressDialog = new PostProgressDialog(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiClient.getApiService().getOrderDetailsStatus(accountId,token,orderId,groceryId).enqueue(new Callback<GetOrderDetailsStatusResponse>() {
            @Override
            public void onResponse(Call<GetOrderDetailsStatusResponse> call, Response<GetOrderDetailsStatusResponse> response) {
                if (response.body() != null && response.code()== 200) {
                    // A null result leaves the list empty; otherwise the order's product lines are
                    // appended.
                    if (response.body().result != null) {
                        itemAdapter.addItems(response.body().result.getListProduct());
                    }
                    progressDialog.dismiss();
                }else{
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetOrderDetailsStatusResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }



}
