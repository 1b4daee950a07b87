/*
 * Shows one page-by-page list of orders whose type, 0 or 1, comes from the MyOrder argument that
 * newInstance sets. loadOrders resets to page 1, replaces the adapter and fetches through the API
 * service with the account stored in preferences; if no login is saved, it opens the login screen
 * and reloads on return. Pull-to-refresh restarts from page 1, and scrolling to the bottom asks
 * for the next page while more may remain. Delete taps from OrderAdapter and the empty-state
 * report after each fetch go to the static orderListener, which every instance shares and which
 * must be set before the first fetch returns.
 */
package com.rendator.order;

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

import com.rendator.activity.CategoryActivity;
import com.rendator.activity.LoginActivity;
import com.rendator.activity.MenuActivity;
import com.rendator.adapter.OrderAdapter;
import com.rendator.api.ApiClient;
import com.rendator.common.CommonValues;
import com.rendator.model.AccountModel;
import com.rendator.model.MyOrderModel;
import com.rendator.response.GetAllOrderResponse;
import com.rendator.util.ScrollUtils;
import com.groxr.R;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class OrderListFragment extends Fragment {
    private MenuActivity activity;
    //share preferences
    private SharedPreferences prefs;
    private Gson gson;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Public because the host fragment reads adapter.items to decide whether remove-all is
     * enabled. A new adapter is made on every loadOrders.
     */
    public OrderAdapter adapter;

    //data
    public static AccountModel account;
    /**
     * The backing list handed to each new adapter.
     */
    private ArrayList<MyOrderModel> orders = new ArrayList<>();

    /**
     * loading blocks paging while a request is in flight. hasMore is true only when the last page
     * came back full.
     */
    private boolean loading, hasMore;
    private int orderType;
    private int pageSize;
    private int pageNumber;

    public static OrderActionListener orderListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_recycle, container, false);

        activity = (MenuActivity) getContext();
        prefs = getContext().getSharedPreferences("Pref", Context.MODE_PRIVATE);
        gson = new Gson();

        bindViews(view);
        loadOrders();
        setupListeners();
        return view;
    }

    /**
     * Resets to page 1 with 40 per page and a new adapter, so a reload after a delete or login
     * starts clean. The arguments must hold MyOrder, as newInstance ensures. The parsed account
     * goes into the static field that every instance shares.
     */
    public void loadOrders() {
        pageSize = 40;
        pageNumber = 1;
        orderType = getArguments().getInt("MyOrder");
        adapter = new OrderAdapter(getActivity(), orders, orderType);
        swipeRefresh.setColorSchemeResources(R.color.colorYellow);
        recyclerView.setAdapter(adapter);
        adapter.clearItems();

        CommonValues.KEY_IS_LOGIN = prefs.getBoolean("DataLogin", false);
        if (CommonValues.KEY_IS_LOGIN) {
            String json = prefs.getString("User", "");
            account = gson.fromJson(json, AccountModel.class);
            //fetch Order
            fetchOrders(account.getId(), account.getApiToken(), orderType, pageNumber, pageSize, CategoryActivity.groceryId);
        } else {
            //open Login
            Intent intent = new Intent(activity, LoginActivity.class);
            // Request code 1000 brings control back to onActivityResult, which reloads once the
            // login has been saved.
            startActivityForResult(intent, 1000);
        }
    }

    private void setupListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as loadOrders, but it keeps the adapter and reuses the account
                // already parsed into the static field.
                pageSize = 40;
                pageNumber = 1;
                adapter.clearItems();
                fetchOrders(account.getId(), account.getApiToken(), orderType, pageNumber, pageSize, CategoryActivity.groceryId);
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
                // Loads the next page only at the bottom, with no fetch running and the last page
                // full. For example, after page 1 returns 40 orders, pageNumber becomes 2.
                if (ScrollUtils.isAtBottom(recyclerView)) {
                    if (!loading) {
                        if (hasMore) {
                            pageNumber++;
                            fetchOrders(account.getId(), account.getApiToken(), orderType, pageNumber, pageSize, CategoryActivity.groceryId);
                        }
                    }
                }
            }
        });
        // OrderAdapter's delete listener is static, so the last list to run this replaces the
        // other's. Both forward to the same orderListener.
        OrderAdapter.setDeleteListener(new OrderAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int orderId) {
                orderListener.onDeleteOrder(orderId);
            }
        });
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
    }

    /**
     * Stores the type in the arguments, so it survives fragment recreation and is read back in
     * loadOrders.
     */
    public static OrderListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("MyOrder", type);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the spinner and sets loading before the asynchronous call. Retrofit runs the callback
     * on the main thread, so the views can be touched there.
     */
    private void fetchOrders(int accountId, String apiToken, int orderType, int pageNumber, final int pageSize, int groceryId) {
        swipeRefresh.setRefreshing(true);
        loading = true;
        ApiClient.getApiService().getAllOrders(accountId, apiToken, orderType, pageNumber, pageSize, groceryId).enqueue
                (new Callback<GetAllOrderResponse>() {
            @Override
            public void onResponse(Call<GetAllOrderResponse> call, Response<GetAllOrderResponse> response) {
                // A full page means more may follow: with pageSize 40, 40 results set hasMore and
                // 12 clear it. An empty page adds nothing and reports empty without touching
                // hasMore.
                if (response.body() != null && response.code() == 200) {
                    if (response.body().result.size() > 0) {
                        if (response.body().result.size() == pageSize) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        adapter.addItems(response.body().result);
                        orderListener.onEmptyStateChanged(false);
                    } else {
                        orderListener.onEmptyStateChanged(true);
                    }
                    swipeRefresh.setRefreshing(false);
                    loading = false;
                } else {
                    // Replies that are not 200 or have no body, and failures, only stop the
                    // spinner.
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<GetAllOrderResponse> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Reloads on return from request 1000 if preferences now say the user is logged in, whatever
     * the result code. A NullPointerException during the reload is swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && prefs.getBoolean("DataLogin", false)) {
            try {
                //returned from Login
                loadOrders();
            } catch (NullPointerException ex) {

            }
        }
    }

    /**
     * Replaces the single listener shared by every instance.
     */
    public static void setOrderListener(OrderActionListener orderListener) {
        OrderListFragment.orderListener = orderListener;
    }

    public interface OrderActionListener {
        void onDeleteOrder(int orderId);

        void onEmptyStateChanged(boolean isEmpty);
    }
}
