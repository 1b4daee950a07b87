/*
 * Lists orders in a RecyclerView hosted by MenuActivity, with row actions to view details, put all
 * items back in the cart, delete the order and phone the shop. orderType, fixed for each adapter,
 * picks how each row's date is shown; type 1 rows show a schedule frequency, a one-hour slot and
 * the schedule buttons. Re-ordering fetches the order's products from the API, resolves scale
 * units with findScaleUnit, adds the products to the cart through DataCommon and then finishes the
 * activity. Delete and re-order events go through static listeners, which must be set with the
 * static setters before those buttons are used.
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
import com.rendator.order.ui.OrderListFragment;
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

public class MyOrderAdapter extends BaseRecyclerAdapter<MyOrderModel, MyOrderAdapter.MyOrderViewHolder> {
    /**
     * Fixed for the adapter's life. Types 0 and 2 show the schedule date and time, type 1 shows a
     * recurring schedule with its slot, and any other value leaves the date text unset.
     */
    private int orderType;
    private MenuActivity activity;
    /**
     * These static listeners are shared by every MyOrderAdapter, and the last one set wins. Clicks
     * call them without a null check, so one must be registered first.
     */
    public static OnReorderListener reorderListener;
    public static OnItemDeleteListener deleteListener;
    private SharedPreferences prefs;
    /**
     * Shop phone number, read again from preferences on each call-shop click.
     */
    private String phone;

    public interface OnReorderListener{
        void onReorderDone();
    }

    public interface OnItemDeleteListener{
        void onDelete(int orderId);
    }

    /**
     * context must be a MenuActivity, since fragments are added to it and reorder finishes it.
     */
    public MyOrderAdapter(Context context, List<MyOrderModel> models, int orderType) {
        super(context, models);
        this.orderType = orderType;
        activity = (MenuActivity)context;
        prefs =activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
    }

    @Override
    public void onBindViewHolder(MyOrderViewHolder holder, int position) {
        holder.bindOrder(items.get(position), position);
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then asks the API for the order's details
     * using the account id, token, order id and grocery id. The dialog is dismissed after a
     * response is handled and on failure.
     */
    public void reorder(int customerId, String token, int orderId, int groceryId) {
        final PostProgressDialog dialog = new PostProgressDialog(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        dialog.setCancelable(false);
        dialog.show();
        ApiClient.getApiService().getOrderDetails(customerId, token, orderId, groceryId).enqueue(new Callback<GetOrderDetailsResponse>() {
            @Override
            public void onResponse(Call<GetOrderDetailsResponse> call, Response<GetOrderDetailsResponse> response) {
                // Only a 200 response with a body is processed; any other response just closes the
                // dialog.
                if (response.body() != null && response.code() == 200) {
                    if (response.body().result != null) {
                        ArrayList<ListOrderModel> list = response.body().result.getListProduct();
                        for (int i = 0; i < list.size(); i++) {
                            // Only products of type 0 or 1 are copied to the cart. A product with
                            // a non-empty unit list gets as scaleUnit the scale of the unit whose
                            // id equals unit_product_id, or 0 if no unit matches.
                            if(list.get(i).getType() == 0 || list.get(i).type == 1){
                                if(list.get(i).lsUnit!= null && list.get(i).lsUnit.size()>0)
                                   list.get(i).scaleUnit= findScaleUnit(list.get(i).lsUnit, list.get(i).unit_product_id);
                                DataCommon.addItemsFromReOrder(list.get(i));
                                // The listener fires once per product added, not once per order:
                                // with three eligible products it is called three times.
                                reorderListener.onReorderDone();
                            }
                        }
                        // The activity closes once all products are added, but only when the
                        // response carried a result; with a null result it stays open.
                        activity.finish();
                    }

                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetOrderDetailsResponse> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public MyOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.items_my_order, parent, false);
        return new MyOrderViewHolder(view);
    }
    public class MyOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText, addressText, totalText, orderIdText, commentsText, statusText, discountText, deliveryChargeText,tipText;
        private Button viewOrderButton, callShopButton, allToCartButton, editScheduleButton, tempDisableButton;
        ImageView deleteImage;
        private String scheduleDay;
        private String timeSlot;

        public MyOrderViewHolder(View itemView) {
            super(itemView);

            dateText = itemView.findViewById(R.id.tv_date);
            addressText = itemView.findViewById(R.id.tv_address);
            totalText = itemView.findViewById(R.id.tv_total);
            orderIdText = itemView.findViewById(R.id.tv_order_id);
            commentsText = itemView.findViewById(R.id.tv_comments);
            statusText = itemView.findViewById(R.id.tv_status);
            viewOrderButton = itemView.findViewById(R.id.btn_view_order);
            callShopButton = itemView.findViewById(R.id.btn_call_shop);
            allToCartButton = itemView.findViewById(R.id.btn_all_to_cart);
            editScheduleButton = itemView.findViewById(R.id.btn_edit_schedule);
            tempDisableButton = itemView.findViewById(R.id.btn_temporatily_disable);
            deleteImage = itemView.findViewById(R.id.img_delete);
            discountText=itemView.findViewById(R.id.tv_discount);
            deliveryChargeText = itemView.findViewById(R.id.tv_delivery_charge);
            tipText = itemView.findViewById(R.id.tv_money_tip);

        }

        /**
         * Sets every text field on each bind and hides the schedule buttons first, so a row
         * recycled from a type-1 list never keeps them visible for another order.
         */
        public void bindOrder(final MyOrderModel order, int position) {
            addressText.setText(order.getAddressReceive());
            totalText.setText(context.getResources().getString(R.string.unit_pice) + PublicMethob.decimalFormat(order.getTotal_money()));

            orderIdText.setText(order.getId() + "");
            deliveryChargeText.setText(context.getString(R.string.unit_pice) + PublicMethob.decimalFormat(order.getDelivery_charge()));
            discountText.setText(context.getString(R.string.unit_pice) + PublicMethob.decimalFormat(order.getPromotion_discount()));
            tipText.setText(context.getString(R.string.unit_pice) + PublicMethob.decimalFormat(order.getTip_money()));
            commentsText.setText(order.getNote());
            editScheduleButton.setVisibility(View.GONE);
            tempDisableButton.setVisibility(View.GONE);

            // Statuses 0 through 9 each get a label and a colour; any other value leaves
            // statusText as it was last set.
            switch (order.getStatus()) {
                case 0:
                    statusText.setText(context.getResources().getString(R.string.panding));
                    statusText.setTextColor(context.getResources().getColor(R.color.colorOrange));
                    break;
                case 1:
                    statusText.setText(context.getResources().getString(R.string.preparing));
                    statusText.setTextColor(context.getResources().getColor(R.color.colorOrange));
                    break;
                case 2:
                    statusText.setText(context.getResources().getString(R.string.status_despatched));
                    statusText.setTextColor(context.getResources().getColor(R.color.colorOrange));	
                    break;
                case 3:
                    statusText.setText(context.getResources().getString(R.string.delivered));
                    statusText.setTextColor(context.getResources().getColor(R.color.colorGreenLight));
                    break;
                case 4:
                    statusText.setText(context.getResources().getString(R.string.status_reject));
                    statusText.setTextColor(context.getResources().getColor(R.color.colorRed));
                    break;
                case 5:
                    statusText.setText(context.getResources().getString(R.string.status_cancelled));
                    statusText.setTextColor(context.getResources().getColor(R.color.colorRed));
                    break;
                case 6:
                statusText.setText(context.getResources().getString(R.string.status_accept_later));
                statusText.setTextColor(context.getResources().getColor(R.color.colorOrange));
                break;
                case 7:
                    statusText.setText(context.getResources().getString(R.string.status_waiting_for_replace));
                    statusText.setTextColor(context.getResources().getColor(R.color.colorOrange));
                    break;
                case 8:
                    statusText.setText(context.getResources().getString(R.string.status_replace_accepted));
                    statusText.setTextColor(context.getResources().getColor(R.color.colorOrange));
                    break;
                case 9:
                    statusText.setText(context.getResources().getString(R.string.status_customer_not_avaiable));
                    statusText.setTextColor(context.getResources().getColor(R.color.colorRed));
                    break;
            }
            // For scheduled orders the slot ends at the schedule time, with its minutes dropped by
            // the "h:00" pattern. A time of 10:30 therefore shows as "9:00 AM - 10:00 AM".
            if (orderType == 1) {
                editScheduleButton.setVisibility(View.VISIBLE);
                tempDisableButton.setVisibility(View.VISIBLE);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:00 aaa", Locale.US);
                Date finishTime = PublicMethob.getDateFromString(order.getSchedule_date());
                Date startTime = PublicMethob.getDateFromString(order.getSchedule_date());
                // the delivery slot starts one hour before the scheduled time
                startTime.setHours(startTime.getHours()-1);
                // Both ends are formatted on a 12-hour clock; 12:00 gives "11:00 AM - 12:00 PM"
                // and midnight gives "11:00 PM - 12:00 AM".
                timeSlot = simpleDateFormat.format(startTime) + " - " + simpleDateFormat.format(finishTime);

                int freQuency = order.getSchedule_frequency();
                // Frequency 1 shows the full date and the slot, 2 the weekday ("Weekly, Every
                // Monday 9:00 AM - 10:00 AM"), and 3 the two-digit day of the month ("Monthly,
                // Every 05 ..."). Any other value leaves dateText unchanged from the previous
                // bind.
                switch (freQuency) {
                    case 1:

                        scheduleDay = new SimpleDateFormat("EEEE, d MMM yyyy", Locale.US).format(PublicMethob.getDateFromString(order.getSchedule_date()));
                        dateText.setText(scheduleDay + ", " + timeSlot);
                        break;
                    case 2:
                        scheduleDay = new SimpleDateFormat("EEEE", Locale.US).format(PublicMethob.getDateFromString(order.getSchedule_date()));
                        dateText.setText("Weekly, Every " + scheduleDay + " " + timeSlot);
                        break;
                    case 3:
                        scheduleDay = new SimpleDateFormat("dd", Locale.US).format(PublicMethob.getDateFromString(order.getSchedule_date()));
                        dateText.setText("Monthly, Every " + scheduleDay + " " + timeSlot);
                        break;
                    default:
                        break;
                }

            } else if (orderType == 0) {
                // Types 0 and 2 use the same format: the full weekday and date, plus a zero-padded
                // 12-hour time such as "09:30 AM".
                String dayOfTheWeek = new SimpleDateFormat("EEEE, d MMM yyyy", Locale.US).format(PublicMethob.getDateFromString(order.getSchedule_date()));

                String time = new SimpleDateFormat("hh:mm aaa", Locale.US).format(PublicMethob.getDateFromString(order.getSchedule_date()));
                dateText.setText(dayOfTheWeek + ", " + time);
            } else if (orderType == 2) {
                String dayOfTheWeek = new SimpleDateFormat("EEEE, d MMM yyyy", Locale.US).format(PublicMethob.getDateFromString(order.getSchedule_date()));
                String time = new SimpleDateFormat("hh:mm aaa", Locale.US).format(PublicMethob.getDateFromString(order.getSchedule_date()));
                dateText.setText(dayOfTheWeek + ", " + time);
            }

            viewOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the order's details as a ReOrderFragment titled with the my_order
                    // string, added on top in the hosting MenuActivity.
                    ReOrderFragment fragment = ReOrderFragment.newInstance(order, context.getResources().getString(R.string.my_order), 1);

                    activity.addFragment(fragment);
                }
            });

            allToCartButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Uses the account held statically by OrderListFragment and the grocery id
                    // held statically by CategoryActivity, so both must be set before this button
                    // is tapped.
                    reorder(OrderListFragment.currentAccount.getId(), OrderListFragment.currentAccount.getApiToken(), order.getId(), CategoryActivity.groceryId);

                }
            });
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only reports the order id. Removing the row is left to the registered
                    // listener, since the adapter does not touch its list here.
                    deleteListener.onDelete(order.getId());
                }
            });
            callShopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phone =  prefs.getString("phone_number","");
                    // ACTION_CALL places the call directly and needs the CALL_PHONE permission.
                    // Without it, the dialer is opened instead.
                    boolean canCall = context.checkCallingOrSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
                    Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:"+phone));
                    // NEW_TASK lets the call screen start even when the context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }

    }
    /**
     * Linear search that returns the scale of the first unit whose id matches. With units of ids 4
     * and 7 and unit_product_id 7 it returns the second unit's scale; with no match or an empty
     * list it returns 0.0f.
     */
    public float findScaleUnit (ArrayList<UnitProductModel> lsUnit, int unit_product_id){
        for(int i= 0; i <lsUnit.size() ; i++){
            if(lsUnit.get(i).getId()==unit_product_id){
                return lsUnit.get(i).getScaleUnit();
            }
        }
        return 0.0f;
    }
    /**
     * Replaces the re-order listener shared by all adapters; it must be set before any all-to-cart
     * tap.
     */
    public static void setReorderListener(OnReorderListener listener){
        reorderListener = listener;

    }

    /**
     * Replaces the delete listener shared by all adapters; it must be set before any delete tap.
     */
    public static void setDeleteListener(OnItemDeleteListener listener){
        deleteListener = listener;
    }
}
