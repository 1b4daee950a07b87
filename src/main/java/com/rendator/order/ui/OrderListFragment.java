/*
 * Loads one page of the user's orders, of a single type taken from the "MyOrder" argument, from
 * the API in pages of 40, and appends each page to a MyOrderAdapter. Reaching the bottom of the
 * list loads the next page. initList resets paging and starts the first load, and pull-to-refresh
 * restarts at page 1 without rebuilding the adapter. Load results and delete taps forwarded from
 * the adapter go to the static OrderListener set by the hosting fragment.
 */
package com.rendator.order.ui;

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

import com.google.gson.Gson;

import com.rendator.activity.CategoryActivity;
import com.rendator.activity.LoginActivity;
import com.rendator.activity.MenuActivity;
import com.rendator.adapter.MyOrderAdapter;
import com.rendator.api.ApiClient;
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

public class OrderListFragment extends Fragment {
    /**
     * Static, so one listener serves every instance; it must be set before any load finishes or a
     * delete is tapped, because both paths call it directly.
     */
    public static OrderListener orderListener;
    /**
     * Static and overwritten by each initList; refresh and scroll loads read it, so every page
     * uses the account loaded most recently.
     */
    public static AccountModel currentAccount;
    private SharedPreferences prefs;
    private Gson gson;
    private MenuActivity activity;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Public because MyOrdersFragment reads adapter.items to decide the remove button state; each
     * initList replaces it with a new adapter.
     */
    public MyOrderAdapter adapter;
    /**
     * The same backing list is handed to every adapter this fragment creates.
     */
    private ArrayList<MyOrderModel> orders = new ArrayList<>();
    private int page;
    private int pageSize;
    private int orderType;

    public static OrderListFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("MyOrder", position);
        OrderListFragment orderListFragment = new OrderListFragment();
        orderListFragment.setArguments(args);
        return orderListFragment;
    }

    /**
     * hasMore is set after each non-empty page; loading blocks scroll loads while a request is
     * pending and only a 200 answer clears it, so after a failed load scrolling requests nothing
     * until a later load succeeds.
     */
    private boolean hasMore;
    private boolean loading;

    /**
     * Uses the views and prefs bound in onCreateView, so it must run after bindViews; it installs
     * a fresh, emptied adapter before any request.
     */
    public void initList() {
        pageSize = 40;
        page = 1;
        orderType = getArguments().getInt("MyOrder");
        adapter = new MyOrderAdapter(getActivity(), orders, orderType);
        swipeRefresh.setColorSchemeResources(R.color.colorYellow);
        recyclerView.setAdapter(adapter);
        adapter.clearItems();

        CommonValues.KEY_IS_LOGIN = prefs.getBoolean("DataLogin", false);
        if (CommonValues.KEY_IS_LOGIN) {
            String jsonFav = prefs.getString("User", "");
            currentAccount = gson.fromJson(jsonFav, AccountModel.class);
            loadOrders(currentAccount.getId(), currentAccount.getApiToken(), orderType, page, pageSize, CategoryActivity.groceryId);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            // The login screen's answer comes back in onActivityResult under request code 1000,
            // which calls initList again once a login has been saved.
            startActivityForResult(intent, 1000);
        }
    }

    private void setListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the current adapter but empties it and restarts at page 1; loading is set
                // so that a bottom scroll cannot request another page meanwhile.
                pageSize = 40;
                page = 1;
                adapter.clearItems();
                swipeRefresh.setRefreshing(true);
                loading = true;
                loadOrders(currentAccount.getId(), currentAccount.getApiToken(), orderType, page, pageSize, CategoryActivity.groceryId);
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
                // Example: a first page of 40 results sets hasMore, so reaching the bottom
                // requests page 2; if page 2 returns 25, hasMore turns false and further scrolling
                // loads nothing.
                if (ScrollUtils.isAtBottom(recyclerView) && !loading && hasMore) {
                    page = page + 1;
                    loading = true;
                    loadOrders(currentAccount.getId(), currentAccount.getApiToken(), orderType, page, pageSize, CategoryActivity.groceryId);
                }
            }
        });

        // The adapter's delete listener is static as well; each page installs one that forwards to
        // orderListener, which runs the delete in the hosting fragment.
        MyOrderAdapter.setDeleteListener(new MyOrderAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(int orderId) {
                orderListener.onDeleteOrder(orderId);
            }
        });
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_recycle, container, false);
        activity = (MenuActivity) getContext();
        prefs = getContext().getSharedPreferences(
                "Pref", Context.MODE_PRIVATE);
        gson = new Gson();
        bindViews(view);
        initList();
        setListeners();
        return view;
    }

    /**
     * Shows a progress dialog that cannot be cancelled and enqueues the Retrofit call; both
     * callbacks dismiss it and run on the main thread.
     */
    private void loadOrders(int userId, String apiToken, int orderType, int page, int pageSize, int groceryId) {
        PostProgressDialog loadingDialog = new PostProgressDialog(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        ApiClient.getApiService().getAllOrders(userId, apiToken, orderType, page, pageSize, groceryId).enqueue(new Callback<GetAllOrderResponse>() {
            @Override
            public void onResponse(Call<GetAllOrderResponse> call, Response<GetAllOrderResponse> response) {
                loadingDialog.dismiss();
                if (response.body() != null && response.code() == 200) {
                    // An empty page reports isEmpty true even when earlier pages are still shown,
                    // which is why MyOrdersFragment checks the adapter size itself.
                    if (response.body().result.size() > 0) {
                        // a full page means more orders may follow
                        if (response.body().result.size() == pageSize) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        adapter.addItems(response.body().result);
                        orderListener.onEmptyChanged(false);
                    } else {
                        orderListener.onEmptyChanged(true);
                    }
                    swipeRefresh.setRefreshing(false);
                    loading = false;
                } else {
                    // On a missing body or a non-200 code only the refresh spinner stops; loading
                    // stays set.
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<GetAllOrderResponse> call, Throwable t) {
                loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onActivityResult(
            int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored here; the saved login flag alone decides whether to reload.
        if (requestCode == 1000 && prefs.getBoolean("DataLogin", false)) {
            try {
                initList();
            } catch (NullPointerException ignored) {

            }
        }
    }

    public static void setOrderListener(OrderListener mOrderListener) {
        orderListener = mOrderListener;
    }

    /**
     * Callbacks to the hosting fragment: a delete tapped in a row, and whether a load returned any
     * orders.
     */
    public interface OrderListener {
        void onDeleteOrder(int orderId);

        void onEmptyChanged(boolean isEmpty);
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
    }
}
