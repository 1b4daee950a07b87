/*
 * Shows a customer's orders in a RecyclerView, one row per MyOrderModel. The row's date text
 * depends on the adapter-wide orderType. Type 1 shows a schedule (a single date, weekly or
 * monthly) with a one-hour window; types 0 and 2 show the full date and time. The row's buttons
 * open a ReOrderFragment, call the shop, hand the order id to the static delete listener, or
 * reorder everything. Reorder fetches the order's details, adds each type 0 or 1 product to the
 * cart through DataCommon, notifies the static cart listener for each product added, and then
 * finishes the activity. Both listeners are static, so setting one replaces it for every
 * OrderAdapter instance.
 */
package com.rendator.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendator.activity.CategoryActivity;
import com.rendator.activity.MenuActivity;
import com.rendator.api.ApiClient;
import com.rendator.common.DataCommon;
import com.rendator.common.PublicMethob;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.e.menu.ReOrderFragment;
import com.rendator.order.OrderListFragment;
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
import java.util.List;
import java.util.Locale;

/**
 * The Class OrderAdapter.
 */
public class OrderAdapter extends BaseRecyclerAdapter<MyOrderModel, OrderAdapter.OrderViewHolder> {

    /**
     * The activity.
     */
    private MenuActivity activity;

    /**
     * The order type.
     */
    private int orderType;

    /**
     * Shared by all instances; it must be set through setDeleteListener before a delete icon is
     * tapped.
     */
    public static OnDeleteListener deleteListener;


    public interface OnDeleteListener{
        /**
         * The delete icon passes the order's id from the model here, not the adapter position.
         */
        void onDelete(int position) ;
    }

    /**
     * The cart listener.
     */
    public static OnCartChangedListener cartListener;

    /**
     * The prefs.
     */
    private SharedPreferences prefs;

    /**
     * The phone number.
     */
    private String phoneNumber;

    public interface OnCartChangedListener {
        void onCartChanged();
    }

    /**
     * Instantiates a new oder adapter.
     *
     * @param context the context
     * @param items   the items
     */
    public OrderAdapter(Context context, List<MyOrderModel> items, int orderType) {
        super(context, items);
        this.orderType = orderType;
        // The context must be a MenuActivity, or this cast throws ClassCastException; the activity
        // is later used to add fragments, show the reorder dialog and finish.
        activity = (MenuActivity) context;
        // The shop's phone number is read from these preferences each time the call button is
        // tapped.
        prefs = activity.getSharedPreferences("Pref", activity.MODE_PRIVATE);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.support.v7.widget.RecyclerView.Adapter#onCreateViewHolder(android
     * .view.ViewGroup, int)
     */
    @Override
    public OrderAdapter.OrderViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        View itemView = inflater.inflate(R.layout.items_re_order, parent, false);

        return new OrderViewHolder(itemView);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder(
     * android.support.v7.widget.RecyclerView.ViewHolder, int)
     */
    @Override
    public void onBindViewHolder(OrderAdapter.OrderViewHolder viewHolder,
                                 int position) {
        // The position is passed on to bind, but bind uses only the model.
        viewHolder.bind(items.get(position), position);
    }

    /**
     * The Class OrderViewHolder.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {

        /**
         * The tv date.
         */
        private TextView tvDate;

        /**
         * The tv address.
         */
        private TextView tvAddress;

        /**
         * The tv total.
         */
        private TextView tvTotal;

        private TextView tvDiscount;

        private TextView tvDeliveryCharge;

        private TextView tvMoneyTip;

        private TextView tvOrderId;

        private TextView tvComments;

        private TextView tvStatus;

        /**
         * The btn view order.
         */
        private Button btnViewOrder;

        private Button btnCallShop;

        /**
         * The btn all to cart.
         */
        private Button btnAllToCart, btnEditSchedule, btnTemporarilyDisable;

        private ImageView imgDelete;


        /**
         * Set only for orderType 1, and overwritten on every bind of that type.
         */
        private String dateLabel;

        /**
         * Time window text built for orderType 1, also overwritten on every bind.
         */
        private String timeRange;

        /**
         * Instantiates a new order view holder.
         *
         * @param itemView the item view
         */
        public OrderViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            tvTotal = (TextView) itemView.findViewById(R.id.tv_total);

            tvOrderId = (TextView) itemView.findViewById(R.id.tv_order_id);
            tvComments = (TextView) itemView.findViewById(R.id.tv_comments);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);

            btnViewOrder = (Button) itemView.findViewById(R.id.btn_view_order);
            btnCallShop = (Button) itemView.findViewById(R.id.btn_call_shop);
            btnAllToCart = (Button) itemView.findViewById(R.id.btn_all_to_cart);
            btnEditSchedule = (Button) itemView.findViewById(R.id.btn_edit_schedule);
            btnTemporarilyDisable = (Button) itemView.findViewById(R.id.btn_temporatily_disable);

            imgDelete = (ImageView) itemView.findViewById(R.id.img_delete);

            tvDiscount = (TextView) itemView.findViewById(R.id.tv_discount);

            tvDeliveryCharge = (TextView) itemView.findViewById(R.id.tv_delivery_charge);

            tvMoneyTip = (TextView) itemView.findViewById(R.id.tv_money_tip);
        }

        /**
         * Bind the.
         *
         * @param model    the model
         * @param position the position
         */
        public void bind(final MyOrderModel model, int position) {
            tvAddress.setText(model.getAddressReceive());
            // Every money field is the unit_pice string followed by the value as formatted by
            // PublicMethob.decimalFormat.
            tvTotal.setText(context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(model.getTotal_money()));

            // Concatenating with an empty string turns the id into text, so setText gets a String
            // and not a resource id.
            tvOrderId.setText("" + model.getId());

            tvDeliveryCharge.setText(context.getString(R.string.unit_pice) + PublicMethob.decimalFormat(model.getDelivery_charge()));

            tvDiscount.setText(context.getString(R.string.unit_pice) + PublicMethob.decimalFormat(model.getPromotion_discount()));

            tvMoneyTip.setText(context.getString(R.string.unit_pice) + PublicMethob.decimalFormat(model.getTip_money()));

            tvComments.setText(model.getNote());

            // Both schedule buttons start hidden on each bind; only the orderType 1 branch shows
            // them.
            btnEditSchedule.setVisibility(View.GONE);

            btnTemporarilyDisable.setVisibility(View.GONE);

            // Status 1 and unknown values have no case of their own; the default clears tvStatus
            // so a recycled holder does not keep the previous order's status.
            switch (model.getStatus()) {

                case 0:
                    tvStatus.setText(context.getResources().getString(R.string.panding));
                    tvStatus.setTextColor(context.getResources().getColor(R.color.colorOrange));
                    break;

                case 2:
                    tvStatus.setText(context.getResources().getString(R.string.submit));
                    tvStatus.setTextColor(context.getResources().getColor(R.color.colorOrange));
                    break;
                case 3:
                    tvStatus.setText(context.getResources().getString(R.string.delivered));
                    tvStatus.setTextColor(context.getResources().getColor(R.color.colorGreenLight));
                    break;
                case 4:
                    tvStatus.setText(context.getResources().getString(R.string.shipper));
                    tvStatus.setTextColor(context.getResources().getColor(R.color.colorRed));
                    break;
                case 5:
                    tvStatus.setText(context.getResources().getString(R.string.cancelled));
                    tvStatus.setTextColor(context.getResources().getColor(R.color.colorRed));
                    break;
                default:
                    tvStatus.setText("");
                    break;


            }

            // order type 1: scheduled orders
            if (orderType == 1) {

                btnEditSchedule.setVisibility(View.VISIBLE);

                btnTemporarilyDisable.setVisibility(View.VISIBLE);

                // The hour is printed without a leading zero and the minutes are always the
                // literal :00; for example, 9:40 prints as "9:00 AM".
                SimpleDateFormat timeFormatter = new SimpleDateFormat("h:00 aaa", Locale.US);

                // Two separate parse calls give the window's two ends; only the second is moved
                // back.
                Date fromTimeDate = PublicMethob.getDateFromString(model.getSchedule_date()) ;

                Date toTimeDate = PublicMethob.getDateFromString(model.getSchedule_date()) ;

                // Date.setHours changes the object in place, and with a scheduled hour of 0 it
                // rolls back to 23:00 of the previous day.
                toTimeDate.setHours(toTimeDate.getHours() - 1 );

                // Each end is labelled AM or PM on its own; for 11:00 the range is
                // "10:00 AM - 11:00 AM", and minutes are always shown as :00.
                timeRange = timeFormatter.format(toTimeDate) + " - " + timeFormatter.format(fromTimeDate);

                // 1 gives one full date, 2 the weekday name ("Weekly, Every Monday 10:00 AM -
                // 11:00 AM"), and 3 the two-digit day of the month, as in "Monthly, Every 05 ...".
                switch (model.getSchedule_frequency()) {
                    case 1:

                        // Only this one-off case puts a comma between the date and the window; the
                        // weekly and monthly texts use a space.
                        dateLabel = new SimpleDateFormat("EEEE, d MMM yyyy", Locale.US).format(PublicMethob.getDateFromString(model.getSchedule_date()));

                        tvDate.setText(dateLabel + ", " + timeRange);
                        break;

                    case 2:

                        dateLabel = new SimpleDateFormat("EEEE", Locale.US).format(PublicMethob.getDateFromString(model.getSchedule_date()));

                        tvDate.setText("Weekly, Every " + dateLabel + " "  +  timeRange);
                        break;

                    case 3:

                        dateLabel = new SimpleDateFormat("dd", Locale.US).format(PublicMethob.getDateFromString(model.getSchedule_date()));

                        tvDate.setText("Monthly, Every " + dateLabel + " "  +  timeRange);
                        break;

                }

            } else if (orderType == 0) {
                // Unlike the scheduled window, this time uses two-digit hours and the real
                // minutes, so 9:40 shows as "09:40 AM".
                String submittedDate = new SimpleDateFormat("EEEE, d MMM yyyy", Locale.US).format(PublicMethob.getDateFromString(model.getSchedule_date()));
                String timeOrder = new SimpleDateFormat("hh:mm aaa", Locale.US).format(PublicMethob.getDateFromString(model.getSchedule_date()));
                tvDate.setText(submittedDate + ", " + timeOrder);

            } else if (orderType == 2) {
                // Identical in output to the orderType 0 branch; only the variable name differs.
                String historyDate = new SimpleDateFormat("EEEE, d MMM yyyy", Locale.US).format(PublicMethob.getDateFromString(model.getSchedule_date()));
                String timeOrder = new SimpleDateFormat("hh:mm aaa", Locale.US).format(PublicMethob.getDateFromString(model.getSchedule_date()));
                tvDate.setText(historyDate + ", " + timeOrder);
            }

            // Listeners are replaced on each bind, so every tap acts on the model this holder
            // currently shows.
            btnViewOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment gets the whole order model and the re_order string as its
                    // title, and the activity adds it.
                    ReOrderFragment fragment = ReOrderFragment.newInstance(model, context.getResources().getString(R.string.re_order));
                    activity.addFragment(fragment);
                }
            });

            btnAllToCart.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The customer id, token and grocery id come from static fields and are read
                    // when the button is tapped, not when the row is bound.
                    reorder(OrderListFragment.account.getId(), OrderListFragment.account.getApiToken(), model.getId(), CategoryActivity.groceryId);

                }
            });

            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives the order id, not the row position.
                    deleteListener.onDelete(model.getId()) ;
                }
            });

            btnCallShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Read on each tap, so a number saved after binding is still used; when no
                    // number is stored, the default gives the URI "tel:".
                    phoneNumber = prefs.getString("phone_number", "");

                    // ACTION_CALL dials straight away and needs the CALL_PHONE permission granted;
                    // without it, the dialer is opened instead.
                    boolean canCall = context.checkCallingOrSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
                    Intent callIntent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + phoneNumber));
                    // NEW_TASK lets the intent start from any context, not only from an activity.
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(callIntent);

                }
            });

        }
    }

    /**
     * On the re order.
     *
     * @param customerId the customer id
     * @param api_token  the api token
     * @param orderId    the order id
     * @param groceryId  the grocery id
     */
    public void reorder(int customerId, String api_token, int orderId, int groceryId) {
        // The dialog is not cancelable, so the user waits until a response or failure dismisses
        // it; every path below dismisses it.
        final PostProgressDialog dialog = new PostProgressDialog(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        dialog.setCancelable(false);
        dialog.show();
        // Retrofit's enqueue runs the request in the background and delivers onResponse or
        // onFailure on Android's main thread.
        Call<GetOrderDetailsResponse> call = ApiClient.getApiService().getOrderDetails(customerId, api_token, orderId, groceryId);

        call.enqueue(new Callback<GetOrderDetailsResponse>() {
            @Override
            public void onResponse(Call<GetOrderDetailsResponse> call, Response<GetOrderDetailsResponse> response) {
                // A body with status 200 is required; any other response only closes the dialog,
                // and nothing is added to the cart.
                if (response.body() != null && response.code() == 200) {
                    if (response.body().result != null) {

                        // The product list must not be null here; an empty list adds nothing but
                        // still finishes the activity.
                        ArrayList<ListOrderModel> listOrderModels = response.body().result.getListProduct();

                        for (int i = 0; i < listOrderModels.size(); i++) {
                            // Only products of type 0 or 1 are added; products of any other type
                            // are skipped.
                            if (listOrderModels.get(i).getType() == 0 || listOrderModels.get(i).type == 1) {
                                if (listOrderModels.get(i).lsUnit != null && listOrderModels.get(i).lsUnit.size() > 0) {
                                    // With no unit list, or an empty one, scaleUnit keeps the
                                    // value it came with from the response.
                                    listOrderModels.get(i).scaleUnit = findScaleUnit(listOrderModels.get(i).lsUnit, listOrderModels.get(i).unit_product_id);
                                }
                                DataCommon.addItemsFromReOrder(listOrderModels.get(i));
                                // Fired once per product added, so an order of three eligible
                                // products notifies three times; the listener must be set through
                                // setCartListener first.
                                cartListener.onCartChanged();
                            }

                        }
                        // Finishing happens only when result is non-null; a null result closes the
                        // dialog and leaves the activity open.
                        activity.finish();
                    }
                    dialog.dismiss();
                } else {

                    dialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<GetOrderDetailsResponse> call, Throwable error) {
                // Network or parse failures only close the dialog; no message is shown and the
                // cart is unchanged.
                dialog.dismiss();
            }
        });

    }

    /**
     * Find scale unit.
     *
     * @param arr           the arr
     * @param unitProductId the unit product id
     * @return the float
     */
    public float findScaleUnit(ArrayList<UnitProductModel> arr, int unitProductId) {
        // Gets its result by a linear search that stops at the first unit whose id matches; if
        // none matches, or the list is empty, it returns 0. For example, ids 3 and 7 with scales
        // 1.0 and 0.5 and a unitProductId of 7 return 0.5.
        float scaleUnit = 0;
        for (int i = 0; i < arr.size(); i++) {
            if (arr.get(i).getId() == unitProductId) {
                scaleUnit = arr.get(i).getScaleUnit();
                break;
            }
        }
        return scaleUnit;
    }

    /**
     * Sets the cart listener.
     *
     * @param listener the new cart listener
     */
    public static void setCartListener(OnCartChangedListener listener) {
        // Static, so the last listener set serves every adapter instance.
        cartListener = listener;
    }

    public static void setDeleteListener(OnDeleteListener listener) {
        // Like the cart listener, this replaces the single listener shared by all instances.
        deleteListener = listener ;
    }

}
