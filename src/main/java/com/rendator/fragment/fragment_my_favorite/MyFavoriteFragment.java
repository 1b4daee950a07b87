/*
 * Shows the signed-in user's favorite categories in a three-column grid and reloads them from the
 * server. onCreateView binds the views, opens the "Pref" preferences and then calls initViews,
 * which has to run after binding because it uses recyclerView, swipeRefresh and btn_back.
 * initViews rebuilds account from the stored "User" JSON and, when that account has a positive id,
 * calls loadFavorites; pull-to-refresh repeats the same check. loadFavorites empties the adapter,
 * shows a blocking progress dialog and sends an asynchronous request whose callback adds the
 * returned items and closes the dialog.
 */
package com.rendator.fragment.fragment_my_favorite;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.rendator.activity.CategoryActivity;
import com.rendator.adapter.CategoryAdapter;
import com.rendator.api.ApiClient;
import com.rendator.api.ApiUtils;
import com.rendator.common.CRecyclerView;
import com.rendator.common.CommonValues;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.AccountModel;
import com.rendator.model.CategoryModel;
import com.rendator.response.FavoriteResponse;
import com.groxr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class MyFavoriteFragment extends Fragment {
    ImageView btn_back;
    CRecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    Unbinder unbinder;
    private AccountModel account;
    private SharedPreferences sharedPreferences;
    private CategoryAdapter adapter;
    private ArrayList<CategoryModel> categories = new ArrayList<>();
    private Gson gson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frm_favorites_category, container, false);
        // ButterKnife fills btn_back, recyclerView and swipeRefresh here; the returned Unbinder is
        // kept so onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, v);
        sharedPreferences = getActivity().getSharedPreferences("Pref", Context.MODE_PRIVATE);

        CategoryActivity activity = (CategoryActivity) getActivity();
        gson = new Gson();
        initViews();
        return v;
    }

    private void initViews() {
        // The adapter is built on the categories list, and the grid lays it out three items per
        // row, scrolling vertically.
        adapter = new CategoryAdapter(getActivity(), categories);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // get information account from gson
        String value = sharedPreferences.getString("User", "");
        // With a default Gson the JSON keys must match AccountModel's field names; when no "User"
        // entry exists, the empty default parses to null, so account stays null and nothing loads.
        account = gson.fromJson(value, AccountModel.class);
        if (account != null) {
            // loadFavorites reads account.id and account.ApiToken without checking, so both guards
            // must pass before it is called.
            if (account.id > 0 ) {
                loadFavorites();
            }
        }
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull spinner stops at once because loadFavorites shows its own
                // non-cancelable dialog for the wait.
                swipeRefresh.setRefreshing(false);
                if (account != null) {
                    if (account.id > 0 ) {
                        loadFavorites();
                    }
                }
            }
        });
        btn_back.setOnClickListener(view -> {
            // The shared screen flag is reset before the pop so other screens see it cleared.
            CommonValues.KEY_SCREEN_FAVORITES = 0;
            getActivity().getSupportFragmentManager().popBackStack();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the three bound view fields; a second unbind would throw IllegalStateException.
        unbinder.unbind();
    }

    public void loadFavorites() {
        // Clearing first makes each load replace the list rather than append to it; if the request
        // then fails, the grid stays empty.
        adapter.clearItems();
        PostProgressDialog dialog = new PostProgressDialog(getActivity(), R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        // Not cancelable, so only the callback below can close it.
        dialog.setCancelable(false);
        dialog.show();
        ApiUtils.ApiService favorite_Api = ApiClient.getApiService();
        // Sends the account's id and ApiToken together with the static CategoryActivity.groceryId;
        // account must be non-null here.
        Call<FavoriteResponse> call = favorite_Api.getFavoriteCategory(account.id, account.ApiToken, CategoryActivity.groceryId);
        call.enqueue(new Callback<FavoriteResponse>() {
            @Override
            public void onResponse(Call<FavoriteResponse> call, Response<FavoriteResponse> response) {
                if (response.body() != null) {
                    switch (response.code()) {
                        case 200:
                            // Items are added only for HTTP 200 with a non-empty result; every
                            // branch, including a null body, dismisses the dialog.
                            if (response.body().result.size() > 0) {
                                adapter.addItems(response.body().result);
                            }
                            dialog.dismiss();
                            break;
                        default:
                            dialog.dismiss();
                            break;
                    }
                } else {
                    dialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<FavoriteResponse> call, Throwable t) {
                // On a network failure the dialog closes and the grid keeps the empty state left
                // by clearItems.
                dialog.dismiss();
            }
        });
    }
}
