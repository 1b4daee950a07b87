/*
 * Shows the signed-in user's orders for the current grocery in a list that is fetched in pages of
 * 40. onCreateView reads the stored account or starts the login screen, binds views, resets paging
 * in setupList and then attaches listeners. loadOrders calls the API asynchronously and, on
 * success, appends results, updates hasMore and clears loading. Scrolling to the bottom asks for
 * the next page, while swipe-to-refresh and the status listener restart from page 1. A first page
 * holding a single order, or an empty first page while a notification order is pending, pushes an
 * OrderStatusFragment instead; an empty first page with nothing pending closes the activity.
 */
package com.rendator.e.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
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
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.AccountModel;
import com.rendator.model.MyOrderModel;
import com.rendator.response.GetAllOrderResponse;
import com.rendator.util.ScrollUtils;
import com.groxr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class CurrentOrdersFragment extends Fragment
        implements View.OnClickListener{
    private ImageView backButton;
    private CurrentOrderAdapter adapter;
    private OrderStatusActivity activity;
    private TextView titleText;
    private TextView notifyText;
    private CRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private   SharedPreferences preferences;
    private com.google.gson.Gson gson;
    private AccountModel account;
    /**
     * Page last requested, starting at 1; the scroll listener raises it and onFailure can lower it
     * back.
     */
    private int currentPage;
    private int pageSize;
    /**
     * Set from the last non-empty page: true when that page was full, so another page may exist.
     */
    private boolean hasMore;
    /**
     * True while a request is in flight, so scrolling does not send a second request for the next
     * page.
     */
    private boolean loading;
    /**
     * Order id to open instead of the first result; it is static so it can be set before the
     * fragment exists, and it is reset to 0 once used.
     */
    public static int notificationOrderId;
    /**
     * While true, loadOrders shows the progress dialog; setupList sets it.
     */
    private boolean firstLoad;

    /**
     * Created on the first load and reused for later pages.
     */
    public PostProgressDialog progressDialog;
    private ArrayList<MyOrderModel> orders = new ArrayList<>();

    private void setupList() {
        currentPage = 1;
        pageSize = 40;
        firstLoad = true;
        titleText.setText(getResources().getString(R.string.current_orders));
        swipeRefresh.setColorSchemeResources(R.color.colorYellow);
        orders.clear();
        // The adapter receives the list that was just cleared; later pages come in through
        // addItems.
        adapter = new CurrentOrderAdapter(getActivity(), orders);
        adapter.clearItems();
        recyclerView.setAdapter(adapter);
        // When not logged in, onCreateView only starts the login screen and account is still
        // null here, so nothing is loaded.
        if (account != null)
        loadOrders(account.getId(), account.getApiToken(), CategoryActivity.groceryId,currentPage,pageSize);
    }

    private void setupListeners() {
        backButton.setOnClickListener(this);
        // OrderStatusFragment holds this listener statically, so a status change there reloads
        // this list from page 1.
        OrderStatusFragment.setStatusListener(new OrderStatusFragment.OrderStatusListener() {
            @Override
            public void onRefresh() {
                // Clearing before the reload keeps page 1 from being appended after the old rows.
                adapter.clearItems();
                currentPage =1;
                loadOrders(account.getId(), account.getApiToken(), CategoryActivity.groceryId,currentPage,pageSize);
            }

            @Override
            public void onOrderCancelled() {

            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without an account there is nothing to reload, so only the spinner is stopped.
                if (account == null) {
                    swipeRefresh.setRefreshing(false);
                    return;
                }
                currentPage =1;
                adapter.clearItems();
                loadOrders(account.getId(), account.getApiToken(), CategoryActivity.groceryId,currentPage,pageSize);

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (ScrollUtils.isAtBottom(recyclerView)) {
                    // hasMore stops requests past the last page, and loading stops repeated scroll
                    // events from skipping pages while a request is pending.
                    if (hasMore && !loading) {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_current_orders, container, false);
        // Must be hosted by OrderStatusActivity, whose addFragment shows an order's status.
        activity= (OrderStatusActivity) getActivity();
        preferences = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        gson = new com.google.gson.Gson();
        CommonValues.KEY_IS_LOGIN = preferences.getBoolean("DataLogin", false);
        if (CommonValues.KEY_IS_LOGIN) {
            String json = preferences.getString("User", "");
            account = gson.fromJson(json, AccountModel.class);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivityForResult(intent, 1000);
        }
        // Views are bound before setupList, which sets the title and adapter and may already start
        // loading.
        bindViews(view);
        setupList();
        setupListeners();
        return view;
    }

    /**
     * The page arguments shadow the fields and are final, so the callbacks see the page this
     * request asked for rather than a later value of the field.
     */
    public void loadOrders(final int accountId, String apiToken, int groceryId, final int currentPage, final int pageSize) {
        // Dialog errors are swallowed so the request below still goes out.
        try {
            if (progressDialog == null) {
                progressDialog = new PostProgressDialog(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
            }
            // The owner set here is checked in onResponse before dismissing.
            progressDialog.setOwnerActivity(activity);
            progressDialog.setCancelable(false);
            if (firstLoad) {
                progressDialog.show();
                loading = false;
            }

        }catch (Exception e){
        }

        loading = true;
        ApiClient.getApiService().getAllOrders(accountId, apiToken, groceryId, currentPage, pageSize).enqueue(new Callback<GetAllOrderResponse>() {
            @Override
            public void onResponse(Call<GetAllOrderResponse> call, Response<GetAllOrderResponse> response) {
                if (response.body() != null && response.code()== 200) {
                    if (response.body().result != null) {
                        if (response.body().result.size()>0) {
                            // With pageSize 40, a page of 40 results sets hasMore, so scrolling
                            // requests page 2; 25 results clear it and paging stops.
                            if (response.body().result.size() == pageSize) hasMore = true;
                            else hasMore = false;
                            // A single order on the first page opens its status screen directly
                            if (currentPage == 1 && response.body().result.size() == 1) {
                                OrderStatusFragment orderStatusFragment = null;
                                // The notification order is used only while
                                // CommonValues.FROM_NOTIFICATION is set; the id is cleared so a
                                // later reload opens the first order instead.
                                if (notificationOrderId != 0 && CommonValues.FROM_NOTIFICATION) {
                                    orderStatusFragment= OrderStatusFragment.newInstance(notificationOrderId);
                                    notificationOrderId = 0;
                                }else{
                                    orderStatusFragment =OrderStatusFragment.newInstance(response.body().result.get(0).getId());
                                }
                                // Both actions on the status screen close this activity rather
                                // than returning to the list.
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
                            // Rows are added even when a status fragment was just pushed.
                            adapter.addItems(response.body().result);
                            // The count is the size of this page only, so a second page of 10
                            // orders shows (10).
                            notifyText.setText("You have ("+response.body().result.size()+") orders");

                        }else {
                            // An empty later page only ends paging. An empty first page still
                            // opens the notification's order if one is pending; otherwise the
                            // activity closes.
                            if (currentPage > 1) {
                                hasMore = false;
                            } else if(notificationOrderId!=0) {
                                OrderStatusFragment orderStatusFragment =OrderStatusFragment.newInstance(notificationOrderId);
                                notificationOrderId=0;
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
                    // Dismissing is skipped when the owner is missing or finishing, for example
                    // after the empty-first-page branch has called finish.
                    Activity owner = progressDialog.getOwnerActivity();
                    if (owner != null && !owner.isFinishing()) {
                        progressDialog.dismiss();
                    }
                    // Runs whether or not result was null, ending both the swipe spinner and the
                    // in-flight flag.
                    swipeRefresh.setRefreshing(false);
                    loading = false;
                } else {
                    // A non-200 code or a missing body ends the request without changing the list,
                    // hasMore or currentPage.
                    loading = false;
                    swipeRefresh.setRefreshing(false);
                    if (progressDialog != null) progressDialog.dismiss();
                }
            }

            // The page rollback first compares the field, so a refresh that reset it to 1 in the
            // meantime is not undone. If page 3 fails while the field is still 3, the field drops
            // to 2 and the next bottom scroll asks for page 3 again.
            @Override
            public void onFailure(Call<GetAllOrderResponse> call, Throwable t) {
                // A failed later page is rolled back so it is requested again.
                if (currentPage > 1 && CurrentOrdersFragment.this.currentPage == currentPage)
                    CurrentOrdersFragment.this.currentPage = currentPage - 1;
                loading = false;
                swipeRefresh.setRefreshing(false);
                if (progressDialog != null) progressDialog.dismiss();

            }
        });
    }
}
