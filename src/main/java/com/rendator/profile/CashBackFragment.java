/*
 * Shows the user's cash back records in a paged list, with the total above it. onCreateView reads
 * the saved account and "Grocery_id" from preferences, binds the views, loads page 1 through
 * initList and then adds a scroll listener that asks for the next page once the list reaches the
 * bottom. loadCashBack sends an asynchronous Retrofit call; its callback appends the items, sets
 * hasMore from the size of the page, writes the total and clears the loading flag, and that flag
 * stops requests from overlapping.
 */
package com.rendator.profile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import com.rendator.adapter.RewardsAdapter;
import com.rendator.api.ApiClient;
import com.rendator.common.CRecyclerView;
import com.rendator.common.PublicMethob;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.AccountModel;
import com.rendator.model.CashBackModel;
import com.rendator.response.GetListCashBackResponse;
import com.rendator.util.ScrollUtils;
import com.groxr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class CashBackFragment extends Fragment {
    private TextView totalCashText;
    private RewardsAdapter adapter;
    private CRecyclerView recyclerView;
    private ArrayList<CashBackModel> cashBackList = new ArrayList<>();
    private SharedPreferences prefs;
    private AccountModel account;
    private Gson gson;
    /**
     * Current page number, starting at 1, and the number of rows asked for on each page, 40.
     */
    private int page, pageSize;
    private boolean loading;
    private boolean initialLoad;
    /**
     * Set to true only when the last page came back full, that is with exactly pageSize rows.
     */
    private boolean hasMore;
    /**
     * Read from preferences with a default of 0 and sent with every page request.
     */
    private int groceryId;

    private void initList() {
        page = 1;
        pageSize = 40;
        initialLoad = true;

        adapter = new RewardsAdapter(getContext(), cashBackList);
        adapter.clearItems();
        recyclerView.setAdapter(adapter);

        // Page 1 is requested as soon as the list is set up; later pages come only from the scroll
        // listener.
        loadCashBack(account.getId(), account.getApiToken(), page, pageSize, groceryId);

    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // At the bottom of the list the next page is requested only when the last page was
                // full and no request is in flight. With pageSize 40, a first page of 40 rows
                // moves page to 2, while a page of 25 rows stops paging.
                if (ScrollUtils.isAtBottom((recyclerView))) {
                    if (hasMore && !loading) {
                        page++;
                        loadCashBack(account.getId(), account.getApiToken(), page, pageSize, groceryId);
                    }
                }

            }
        });

    }

    private void bindViews(View view) {
        totalCashText = (TextView) view.findViewById(R.id.tv_total_cash_back);
        recyclerView = (CRecyclerView) view.findViewById(R.id.recycler_view);

        totalCashText.setSelected(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frm_cash_back, container, false);
        prefs = getActivity().getSharedPreferences("Pref", 0);

        gson = new Gson();
        String userJson = prefs.getString("User", "");
        // The account must already be saved under "User"; every page request uses its id and API
        // token.
        account = gson.fromJson(userJson, AccountModel.class);

        groceryId = prefs.getInt("Grocery_id", 0);

        bindViews(rootView);
        initList();
        addScrollListener();

        return rootView;
    }

    /**
     * The page and size parameters are captured by the callback, so each reply is checked against
     * the values its own request used, not against the fields.
     */
    public void loadCashBack(int userID, String authCode, int page, int size, int grocery) {
        final PostProgressDialog dialog = new PostProgressDialog(getActivity(), R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        dialog.setCancelable(false);

        if (initialLoad) {
            initialLoad = false;
        }

        // The flag is set before the request is sent and cleared when it finishes, so it blocks
        // a second request while this one is still in flight.
        loading = true;

        ApiClient.getApiService().getListCashBack(userID, authCode, page, size, grocery).enqueue(
                new Callback<GetListCashBackResponse>() {
                    @Override
                    public void onResponse(Call<GetListCashBackResponse> call, Response<GetListCashBackResponse> response) {
                        loading = false;
                        // A reply counts only when it has a body and HTTP 200; any other reply
                        // just closes the dialog.
                        if (response.body() != null && response.code() == 200) {
                            // An empty page adds nothing and keeps the hasMore value from the
                            // previous page.
                            if (response.body().result.getList_cashback().size() > 0) {
                                if (response.body().result.getList_cashback().size() == size) {
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                                adapter.addItems(response.body().result.getList_cashback());
                            }

                            // Sum of cash back
                            totalCashText.setText(PublicMethob.decimalFormat(response.body().result.getTotal_cashback().get(0).getTotalCashBack()) + "");
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetListCashBackResponse> call, Throwable t) {
                        // A failed later page is rolled back so it is requested again.
                        if (page > 1 && CashBackFragment.this.page == page)
                            CashBackFragment.this.page = page - 1;
                        loading = false;
                        dialog.dismiss();
                    }
                }
        );
    }
}
