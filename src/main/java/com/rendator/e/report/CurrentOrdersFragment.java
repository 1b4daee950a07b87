package com.rendator.e.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.f_2;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.y0;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendator.activity.CategoryActivity;
import com.rendator.activity.LoginActivity;
import com.rendator.activity.OrderStatusActivity;
import com.rendator.adapter.CurrentOrderAdapter;
import com.rendator.api.ApiClient;
import com.rendator.common.CRecyclerView;
import com.rendator.common.CommonValues;
import com.rendator.dialog.LoadingDialog2;
import com.rendator.model.AccountModel;
import com.rendator.model.MyOrderModel;
import com.rendator.response.GetAllOrderResponse;
import com.rendator.util.ScrollUtils;
import com.groxr.R;

import h.b_2;
import h.d_2;
import h.m;

import java.util.ArrayList;

/**
 * Paged list of the account's current orders for the selected grocery, with pull-to-refresh and
 * load-more on scroll.
 */
public class CurrentOrdersFragment extends f_2
        implements View.OnClickListener{
    private ImageView backButton;
    private CurrentOrderAdapter adapter;
    private OrderStatusActivity activity;
    private TextView titleText;
    private TextView notifyText;
    private CRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private   SharedPreferences preferences;
    private b.e.b.f_2 gson;
    private AccountModel account;
    private int currentPage;
    private int pageSize;
    private boolean hasMore;
    private boolean loading;
    /**
     * Static so it keeps its value across fragment instances; nonzero means an order id to open
     * when the list arrives, and it is reset to 0 once used.
     */
    public static int notificationOrderId;
    private boolean firstLoad;

    public LoadingDialog2 progressDialog;
    private ArrayList<MyOrderModel> orders = new ArrayList<>();

    private void setupList() {
        currentPage = 1;
        // Pages hold 40 orders; a full page of exactly 40 is taken to mean more may follow.
        pageSize = 40;
        firstLoad = true;
        titleText.setText(w().getString(R.string.current_orders));
        swipeRefresh.setColorSchemeResources(R.color.colorYellow);
        orders.clear();
        adapter = new CurrentOrderAdapter(e(), orders);
        adapter.clearItems();
        recyclerView.setAdapter(adapter);
        // Assumes account is set; when not logged in, onCreateView only starts the login screen
        // and account is still null here.
        loadOrders(account.getId(), account.getApiToken(), CategoryActivity.groceryId,currentPage,pageSize);
    }

    private void setupListeners() {
        backButton.setOnClickListener(this);
        // Registered statically on OrderStatusFragment, so the most recently created list fragment
        // receives refresh calls.
        OrderStatusFragment.setStatusListener(new OrderStatusFragment.OrderStatusListener() {
            @Override
            public void onRefresh() {
                adapter.clearItems();
                // A refresh always restarts at page 1 after clearing the items, so no rows are
                // repeated.
                currentPage =1;
                loadOrders(account.getId(), account.getApiToken(), CategoryActivity.groceryId,currentPage,pageSize);
            }

            @Override
            public void onOrderCancelled() {

            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.j() {
            @Override
            public void a() {
                currentPage =1;
                adapter.clearItems();
                loadOrders(account.getId(), account.getApiToken(), CategoryActivity.groceryId,currentPage,pageSize);

            }
        });
        recyclerView.addOnScrollListener(new y0.t() {
            @Override
            public void onScrollStateChanged(y0 recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(y0 recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (ScrollUtils.isScrolledToEnd(recyclerView)) {
                    // The loading flag keeps repeated scroll events from requesting the same next
                    // page twice.
                    if (hasMore && !loading) {
                        // Example: after page 1 returns 40 orders, scrolling to the end asks for
                        // page 2.
                        currentPage =currentPage +1;
                        loadOrders(account.getId(), account.getApiToken(), CategoryActivity.groceryId,currentPage,pageSize);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

    private void bindViews(View rootView) {
        backButton = (ImageView) rootView.findViewById(R.id.btn_back);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        notifyText = (TextView) rootView.findViewById(R.id.tv_notify);
        recyclerView = (CRecyclerView) rootView.findViewById(R.id.lv_current_order);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);

    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_current_orders, container, false);
        activity= (OrderStatusActivity) e();
        preferences = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        gson = new b.e.b.f_2();
        // Login is checked here, before the views are bound, because setupList at once uses
        // account.
        CommonValues.KEY_IS_LOGIN = preferences.getBoolean("DataLogin", false);
        if (CommonValues.KEY_IS_LOGIN) {
            String json = preferences.getString("User", "");
            account = gson.a(json, AccountModel.class);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivityForResult(intent, 1000);
        }
        bindViews(view);
        setupList();
        setupListeners();
        return view;
    }

    public void loadOrders(final int accountId, String apiToken, int groceryId, final int currentPage, final int pageSize) {
        try {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog2(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
            }
            progressDialog.setOwnerActivity(activity);
            progressDialog.setCancelable(false);
            // The blocking dialog appears only while firstLoad is true; firstLoad is never set
            // false in the code shown.
            if (firstLoad) {
                progressDialog.show();
                loading = false;
            }

        }catch (Exception e){
        }

        // Set before the request is sent and cleared on every response and failure path so paging
        // can continue.
        loading = true;
        ApiClient.getApiService().getAllOrders(accountId, apiToken, groceryId, currentPage, pageSize).a(new d_2<GetAllOrderResponse>() {
            @Override
            public void a(b_2<GetAllOrderResponse> call, m<GetAllOrderResponse> response) {
                if (response.a() != null && response.b()== 200) {
                    if (response.a().result != null) {
                        if (response.a().result.size()>0) {
                            // Example: 40 results means more may follow; 12 results ends paging.
                            if (response.a().result.size() == pageSize) hasMore = true;
                            else hasMore = false;
                            // A single order opens its status screen directly
                            if (response.a().result.size() == 1) {
                                OrderStatusFragment orderStatusFragment = null;
                                // A pending notification order takes priority over the single
                                // listed order, but only when FROM_NOTIFICATION is also set.
                                if (notificationOrderId != 0 && CommonValues.FROM_NOTIFICATION) {
                                    orderStatusFragment= OrderStatusFragment.newInstance(notificationOrderId);
                                    notificationOrderId = 0;
                                }else{
                                    orderStatusFragment =OrderStatusFragment.newInstance(response.a().result.get(0).getId());
                                }
                                orderStatusFragment.setActionListener(new OrderStatusFragment.OrderActionListener() {
                                    @Override
                                    public void onExitClick() {
                                        activity.finish();
                                    }

                                    @Override
                                    public void onContactUsClick() {
                                        activity.finish();
                                    }
                                });
                                activity.addFragment(orderStatusFragment);

                            }
                            adapter.addItems(response.a().result);
                            // The count covers only this page's results, not all loaded pages.
                            notifyText.setText("You have ("+response.a().result.size()+") orders");

                        }else {
                            // An empty list still opens the notification's order if one is
                            // pending; otherwise the activity closes.
                            if(notificationOrderId!=0) {
                                OrderStatusFragment orderStatusFragment =OrderStatusFragment.newInstance(notificationOrderId);
                                notificationOrderId=0;
                                // KEY_RELOAD_SHIPPING is a static flag, set so other screens see
                                // that the orders changed.
                                CommonValues.KEY_RELOAD_SHIPPING = true;
                                orderStatusFragment.setActionListener(new OrderStatusFragment.OrderActionListener() {
                                    @Override
                                    public void onExitClick() {
                                        activity.finish();
                                    }

                                    @Override
                                    public void onContactUsClick() {
                                        activity.finish();
                                    }
                                });
                                activity.addFragment(orderStatusFragment);
                            }else {
                                activity.finish();
                                CommonValues.KEY_RELOAD_SHIPPING=true;
                            }
                        }
                    }
                    // Checks whether the owning activity is finishing, since the empty-list path
                    // may have just called finish().
                    Activity owner = progressDialog.getOwnerActivity();
                    if (owner != null && !owner.isFinishing()) {
                        progressDialog.dismiss();
                    }
                    swipeRefresh.setRefreshing(false);
                    loading = false;
                } else {
                    loading = false;
                    swipeRefresh.setRefreshing(false);
                    if (progressDialog != null) progressDialog.dismiss();
                }
            }

            @Override
            public void a(b_2<GetAllOrderResponse> call, Throwable t) {
                loading = false;
                swipeRefresh.setRefreshing(false);
                if (progressDialog != null) progressDialog.dismiss();

            }
        });
    }
}
