/*
 * Shows one past order's summary and product lines, and lets the user copy its items into the
 * cart. The MyOrderModel and title arrive as arguments from newInstance. onCreateView then reads
 * the stored account, bindViews finds the views, bindData fills the header fields and schedule
 * text and starts the fetch of the order's lines, and setListeners wires the buttons and the
 * adapter. The fetch fills the adapter with product lines, enriched with unit data by
 * applyUnitDetails, followed by any combo offers turned into lines by convertComboOffers. Both
 * cart buttons copy qualifying adapter items into DataCommon and notify
 * MyOrderAdapter.reorderListener.
 */
package com.rendator.e.menu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendator.activity.MenuActivity;
import com.rendator.activity.YourOrderActivity;
import com.rendator.adapter.MyOrderAdapter;
import com.rendator.adapter.OrderDetailsAdapter2;
import com.rendator.api.ApiClient;
import com.rendator.common.CRecyclerView;
import com.rendator.common.DataCommon;
import com.rendator.common.PublicMethob;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.AccountModel;
import com.rendator.model.ComboOfferModel;
import com.rendator.model.ListOrderModel;
import com.rendator.model.MyOrderModel;
import com.rendator.model.UnitProductModel;
import com.rendator.response.GetOrderDetailsResponse;
import com.groxr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ReOrderFragment extends Fragment implements View.OnClickListener {
    private ImageView  backButton;
    private TextView titleText,dateText,addressText,totalText,orderIdText,commentsText,deliveryChargeText,discountText,tipText;
    private MenuActivity activity;
    private Button checkOutButton,addToCartButton;

    private CRecyclerView orderDetailsList;
    private ArrayList<ListOrderModel> listOrders = new ArrayList<>();
    private OrderDetailsAdapter2 adapter;

    private MyOrderModel order;
    /**
     * 0 keeps the cart buttons visible; any other value hides them.
     */
    private int screenType = 0;

    private LinearLayout buttonLayout;

    /**
     * Set only for orders of type 3, when bindData builds the schedule label.
     */
    private String scheduleDay,scheduleTime;

    private SharedPreferences prefs;
    private com.google.gson.Gson gson;

    private AccountModel account;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Back pops this fragment, whereas adding to cart finishes the whole host
                // activity.
                getFragmentManager().popBackStack();
                break;

            case R.id.btn_add_items_to_cart:
                    // Copies the items, notifies the static MyOrderAdapter.reorderListener, which
                    // must already be set, then closes the host activity.
                    addReOrderItemsToCart();
                    MyOrderAdapter.reorderListener.onReorderDone();
                    activity.finish();
                break;
            case  R.id.btn_add_items_check_out:
                    addReOrderItemsToCart();
                    MyOrderAdapter.reorderListener.onReorderDone();

                // Check-out does the same copy and notification, but it keeps the host open and
                // starts YourOrderActivity with ORDER_ACTIVITY set to true.
                Intent intent = new Intent(activity, YourOrderActivity.class);
                intent.putExtra("ORDER_ACTIVITY",true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_re_order_view_item, container, false);
        activity = (MenuActivity) getActivity();
        // Requires the arguments that newInstance sets; without them getArguments() returns null
        // and this line throws.
        order = (MyOrderModel) getArguments().getSerializable("order_details");
        prefs = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        gson = new com.google.gson.Gson();

        // The account is parsed once at creation; bindData uses its id and token to fetch the
        // order lines.
        String _user = prefs.getString("User", "");
        account = gson.fromJson(_user, AccountModel.class);

        bindViews(view);
        bindData();
        // Must run after bindData, because bindData creates the adapter that setListeners attaches
        // its listener to.
        setListeners();

        return  view;
    }

    private void bindData() {
        titleText.setText(getArguments().getString("title_name"));
        // The two-argument newInstance stores no type, so getInt returns its default of 0 and the
        // buttons stay visible.
        screenType = getArguments().getInt("KEY_TYPE_SCREEN");
        if(screenType != 0){
            buttonLayout.setVisibility(View.GONE);
        }
        addressText.setText(order.getAddressReceive());
        totalText.setText(getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(order.getTotal_money()));
        orderIdText.setText("" + order.getId());
        deliveryChargeText.setText(getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(order.getDelivery_charge()));
        discountText.setText(getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(order.getPromotion_discount()));
        tipText.setText(getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(order.getTip_money()));
        commentsText.setText(order.getNote());
        // Order type 3 gets an hour range and a frequency label. Every other type shows the full
        // date with an exact hh:mm time.
        if(order.getOrder_type() == 3){
            SimpleDateFormat formatTime = new SimpleDateFormat("h:00 aaa", Locale.US);
            Date   today_1 = PublicMethob.getDateFromString(order.getSchedule_date());
            Date   today_2 = PublicMethob.getDateFromString(order.getSchedule_date());
            today_2.setHours(today_2.getHours()-1);
            // Both ends are formatted on a 12-hour clock; a 13:00 schedule gives "12:00 PM - 1:00 PM"
            // and midnight gives "11:00 PM - 12:00 AM".
            scheduleTime = formatTime.format(today_2) + " - " + formatTime.format(today_1);
            // Frequency 1 shows the full date, 2 the weekday, and 3 the two-digit day of the
            // month, for example "Monthly, Every 05 12:00 PM - 1:00 PM". Any other value leaves
            // dateText as laid out.
            switch (order.getSchedule_frequency()){
                case  1:
                    SimpleDateFormat formatDay = new SimpleDateFormat("EEEE, d MMM yyyy", Locale.US);
                    scheduleDay = formatDay.format(PublicMethob.getDateFromString(order.getSchedule_date()));
                    dateText.setText(scheduleDay+ ", " + scheduleTime);
                    break;
                case  2:
                    SimpleDateFormat formatWeekDay = new SimpleDateFormat("EEEE", Locale.US);
                    scheduleDay = formatWeekDay.format(PublicMethob.getDateFromString(order.getSchedule_date()));
                    dateText.setText("Weekly, Every " + scheduleDay + " " + scheduleTime);
                    break;
                case 3:
                    SimpleDateFormat formatMonthDay = new SimpleDateFormat("dd", Locale.US);
                    scheduleDay = formatMonthDay.format(PublicMethob.getDateFromString(order.getSchedule_date()));
                    dateText.setText("Monthly, Every "+ scheduleDay+ " "+ scheduleTime);
                    break;
            }

        }else {
            SimpleDateFormat formatDay = new SimpleDateFormat("EEEE, d MMM yyyy", Locale.US);
            String _day = formatDay.format(PublicMethob.getDateFromString(order.getSchedule_date()));

            SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm aaa", Locale.US);

            String _time = formatTime.format(PublicMethob.getDateFromString(order.getSchedule_date()));
            dateText.setText(_day + ", "+ _time );
        }

        // The adapter is built in mode 1 and cleared before it is attached, so its rows come only
        // from loadOrderDetails.
        adapter = new OrderDetailsAdapter2(activity,listOrders, 1);
        adapter.clearItems();
        orderDetailsList.setAdapter(adapter);

        // Starts the fetch only after the adapter exists, because the response callback adds rows
        // to it.
        loadOrderDetails(account.getId(),account.getApiToken(),order.getId(),order.getGrocery_id());
    }

    /**
     * Builds the fragment without a screen type, which leaves the cart buttons shown.
     */
    public static ReOrderFragment newInstance(MyOrderModel items, String title){
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_details", items);
        bundle.putSerializable("title_name", title);
        ReOrderFragment fragment = new ReOrderFragment();
        fragment.setArguments(bundle);

        return fragment;
    }
    /**
     * Like the two-argument factory, but it stores the screen type; any nonzero type hides the
     * cart buttons.
     */
    public static ReOrderFragment newInstance(MyOrderModel items, String title, int type){
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_details", items);
        bundle.putSerializable("title_name", title);
        bundle.putInt("KEY_TYPE_SCREEN",type);

        ReOrderFragment fragment = new ReOrderFragment();
        fragment.setArguments(bundle);

        return fragment;
    }
    private void bindViews(View view) {
        checkOutButton = (Button) view.findViewById(R.id.btn_add_items_check_out);
        addToCartButton = (Button) view.findViewById(R.id.btn_add_items_to_cart);

        titleText =view.findViewById(R.id.tv_title);
        backButton = (ImageView) view.findViewById(R.id.btn_back);
        orderDetailsList = (CRecyclerView) view.findViewById(R.id.lv_order_details);
        dateText = (TextView) view.findViewById(R.id.tv_date);
        addressText = (TextView) view.findViewById(R.id.tv_address);

        totalText = (TextView) view.findViewById(R.id.tv_total);
        orderIdText = (TextView) view.findViewById(R.id.tv_order_id);
        commentsText = (TextView) view.findViewById(R.id.tv_comments);
        TextView statusText = (TextView) view.findViewById(R.id.tv_status);
        buttonLayout = (LinearLayout) view.findViewById(R.id.ll_button);
        discountText = (TextView) view.findViewById(R.id.tv_discount );
        deliveryChargeText = (TextView) view.findViewById(R.id.tv_delivery_charge);
        tipText = (TextView) view.findViewById(R.id.tv_money_tip);

    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        checkOutButton.setOnClickListener(this);
        addToCartButton.setOnClickListener(this);

        // onItemChanged marks the host's result as RESULT_OK, with Data_change set to true on its
        // own intent, so the caller learns of the change when the activity finishes. The other two
        // callbacks do nothing here.
        adapter.setListener(new OrderDetailsAdapter2.OrderDetailsListener() {
            @Override
            public void onItemChanged() {
                Intent intent = activity.getIntent();
                intent.putExtra("Data_change",true);
                activity.setResult(Activity.RESULT_OK, intent);
            }

            @Override
            public void onPromotionCleared() {

            }

            @Override
            public void onDealApplied() {

            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog, then fetches the order's lines asynchronously. Every
     * callback path dismisses the dialog.
     */
    public void loadOrderDetails(int accountId, String apiToken, int orderId, int grocery_Id) {
        final PostProgressDialog dialog = new PostProgressDialog(activity,R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        dialog.setCancelable(false);
        dialog.show();
        ApiClient.getApiService().getOrderDetails(accountId,apiToken,orderId,grocery_Id).enqueue(new Callback<GetOrderDetailsResponse>() {
            @Override
            public void onResponse(Call<GetOrderDetailsResponse> call, Response<GetOrderDetailsResponse> response) {
                // On a non-200 code or an empty body, the list stays empty apart from the cleared
                // adapter.
                if(response.body() != null && response.code() == 200){
                    if(response.body().result != null){
                        // Replaces the field with the server's product list; the adapter is fed
                        // separately on the next line.
                        listOrders = response.body().result.getListProduct();
                        adapter.addItems(applyUnitDetails(response.body().result.getListProduct()));
                        if(response.body().result.getListComboOffer() != null && response.body().result.getListComboOffer().size() > 0 ){
                            // Combo lines are appended only when the list is non-empty, and they
                            // always follow the product lines.
                            adapter.addItems(convertComboOffers(response.body().result.getListComboOffer()));
                        }
                    }
                    dialog.dismiss();
                }else{
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetOrderDetailsResponse> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Scans the whole list, so when ids repeat it returns the last match. It returns null when no
     * unit has the id.
     */
    public UnitProductModel findUnitProduct(ArrayList<UnitProductModel> lsUnit, int id){
        UnitProductModel productModel = null;

        for (int i = 0 ; i < lsUnit.size() ; i++){
            if(lsUnit.get(i).getId() == id ){
                productModel = lsUnit.get(i);
            }
        }
        return  productModel;
    }
    /**
     * Wraps each combo offer in a ListOrderModel labelled "Combo". The offer's id, quantity
     * bought, original and combo prices, name, photo, limit type and quantity are filled in, and
     * every other argument is a fixed literal.
     */
    public ArrayList<ListOrderModel> convertComboOffers(ArrayList<ComboOfferModel> lsCompo){
        ArrayList<ListOrderModel> _orders = new ArrayList<>();
        for(int i = 0 ; i < lsCompo.size() ; i++){
            ComboOfferModel model = lsCompo.get(i);
            ListOrderModel listOrderModel
                    = new ListOrderModel(model.getId(), model.getQuantity_bought(), 0
                    ,model.getOriginPrice(),model.getCombo_price(), 3, model.getNameComboOffer(),
                    model.getPhotoComboOffer(), 1, "Combo",model.getOrder_limit_type(),model.getQuantity(),1,"", 1,null);

            _orders.add(listOrderModel);
        }
        return  _orders;
    }


    /**
     * Changes the given models in place and returns them in the same order. Precondition: each
     * line's unit_product_id must appear in its own lsUnit, since the matched unit is read without
     * a null check.
     */
    public ArrayList<ListOrderModel> applyUnitDetails(ArrayList<ListOrderModel> listOrders){
        ArrayList<ListOrderModel> _order = new ArrayList<>();

        for(int i = 0 ; i < listOrders.size() ;i ++){
            ListOrderModel orderModel = listOrders.get(i);
            UnitProductModel productModel = findUnitProduct(orderModel.lsUnit, orderModel.unit_product_id);
            // Copies the matched unit's scale, count and name onto the line so the adapter can
            // display them.
            orderModel.scaleUnit = productModel.getScaleUnit();
            orderModel.valueUnit = productModel.getNumber_unit();
            orderModel.nameUnit = productModel.getNameUnit();
            orderModel.number_unit = productModel.getScaleUnit();
            _order.add(orderModel);
        }
        return _order;
    }

    /**
     * Walks the adapter's current items, including edits made through the adapter. It adds those
     * of type 0, and those of type 1 only when isOffer is 1; every other item is skipped.
     */
    public void addReOrderItemsToCart() {
        for(int i = 0 ;  i< adapter.items.size() ;i ++){

            if (adapter.items.get(i).type == 0 || (adapter.items.get(i).type == 1  && adapter.items.get(i).isOffer == 1) ){
                DataCommon.addItemsFromReOrder( adapter.items.get(i));
            }
        }
    }
}
