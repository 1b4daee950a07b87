/*
 * Shows the products, total and scheduled delivery time of one bulk order, with confirm and cancel
 * buttons. onCreate reads the order id from the launching intent, and the account JSON and grocery
 * id from the "Pref" preferences. It then binds the views, attaches an empty adapter and starts an
 * asynchronous Retrofit request. The response callback fills the adapter and the text views. The
 * buttons only open a full-screen message dialog and make no request.
 */
package com.rendator.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;

import com.rendator.adapter.OrderDetailsAdapter;
import com.rendator.api.ApiClient;
import com.rendator.common.CRecyclerView;
import com.rendator.common.PublicMethob;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.AccountModel;
import com.rendator.model.ListOrderModel;
import com.rendator.response.GetOrderDetailsResponse;
import com.groxr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class BulkConfirmActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView totalPriceView, discountPriceView, deliveredView;
    private Button cancelButton, confirmButton;
    private SharedPreferences prefs;
    private Gson gson;
    private AccountModel account;
    /**
     * Read from the "OrderId" intent extra; Bundle.getInt yields 0 when the key is absent.
     */
    private int orderId;

    private OrderDetailsAdapter adapter;
    private CRecyclerView recyclerView;
    private ArrayList<ListOrderModel> products = new ArrayList<>();
    /**
     * Taken from preferences with default 0 and sent to the request as the store id.
     */
    private int groceryId;


    /**
     * Needs bindViews to have run first, because it uses recyclerView. Needs onCreate to have
     * loaded account first, because the request uses its id and token.
     */
    private void setupList() {
        adapter = new OrderDetailsAdapter(this, products,5);
        adapter.clearItems();
        recyclerView.setAdapter(adapter);
        // Returns at once; the list and texts fill in later, from the callback.
        fetchOrderDetails(account.getId(), account.getApiToken(), orderId, groceryId);
    }

    private void setListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void bindViews() {
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);
        deliveredView = (TextView) findViewById(R.id.tv_delivered);
        discountPriceView = (TextView) findViewById(R.id.tv_discount_price);
        cancelButton = (Button) findViewById(R.id.btn_cancel_order);
        confirmButton = (Button) findViewById(R.id.btn_confirm_order);
        recyclerView = (CRecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void onClick(View view) {
        // A new dialog is built on every click. Both buttons share one layout and differ only in
        // the title and content texts.
        final Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        dialog.setContentView(R.layout.dialog_bulk_order_confirmation);
        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView content = (TextView) dialog.findViewById(R.id.tv_content);
        Button done = (Button) dialog.findViewById(R.id.btn_done);

        // A click from any other view builds the dialog but never shows it.
        switch (view.getId()) {
            case R.id.btn_confirm_order:
                title.setText(getResources().getText(R.string.thank_you));
                content.setText(getResources().getText(R.string.content_ok_bulk_order));
                // Because the dialog is not cancelable, back and outside taps do not close it;
                // only the done button dismisses it.
                dialog.setCancelable(false);
                dialog.show();
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.btn_cancel_order:
                title.setText(getResources().getText(R.string.oh));
                content.setText(getResources().getText(R.string.your_order_has_been_cancelled));
                dialog.setCancelable(false);
                dialog.show();
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_bulk_order_confimation);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        orderId = bundle.getInt("OrderId");
        prefs = getSharedPreferences("Pref", 0);
        gson = new Gson();
        String json = prefs.getString("User", "");
        // Expects an AccountModel JSON stored earlier under "User"; the empty default gives no
        // usable account.
        account = gson.fromJson(json, AccountModel.class);
        groceryId = prefs.getInt("Grocery_id", 0);
        // The order matters: views must be bound before setupList uses recyclerView, and before
        // the callback writes to the text views.
        bindViews();
        setupList();
        setListeners();
    }

    public void fetchOrderDetails(int accountId, String permanentToken, int orderId, int storeId) {
        // Not cancelable, so the screen stays blocked until the callback dismisses it. It is
        // dismissed on every path: success, non-200 or empty body, and failure.
        final PostProgressDialog loadingDialog2 = new PostProgressDialog(this, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        loadingDialog2.setCancelable(false);
        loadingDialog2.show();
        Call<GetOrderDetailsResponse> call = ApiClient.getApiService().getOrderDetails(accountId, permanentToken, orderId, storeId);
        call.enqueue(new Callback<GetOrderDetailsResponse>() {
            @Override
            public void onResponse(Call<GetOrderDetailsResponse> call, Response<GetOrderDetailsResponse> response) {
                // Both a parsed body and HTTP 200 are required; any other reply only closes the
                // progress dialog.
                if (response.body() != null && response.code() == 200) {
                    if (response.body().result != null) {
                        // This only replaces the field; the adapter receives the rows through
                        // addItems.
                        products = response.body().result.getListProduct();
                        adapter.addItems(response.body().result.getListProduct());
                        totalPriceView.setText(PublicMethob.decimalFormat(response.body().result.getTotal_money()));
                        discountPriceView.setText(PublicMethob.decimalFormat(response.body().result.getTotal_money()));
                        // Hour on a 12-hour clock, AM/PM marker, four spaces, then day-month-year;
                        // for example 14:30 renders as "02:30 PM" before the date. Locale.US keeps
                        // the month names and markers in English.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aaa    dd-MMM-yyyy ", Locale.US);
                        String text = simpleDateFormat.format(PublicMethob.getDateFromString(response.body().result.getSchedule_date()));
                        deliveredView.setText(text);
                    }
                    loadingDialog2.dismiss();
                } else {
                    loadingDialog2.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetOrderDetailsResponse> call, Throwable t) {
                // A network or parsing failure only removes the progress dialog; no message is
                // shown and the list stays empty.
                loadingDialog2.dismiss();
            }
        });

    }
}
