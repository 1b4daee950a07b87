/*
 * Shows the grocery's combo offers in a list that is refilled on each reload. Every reload
 * installs a fresh, empty ComboOfferAdapter, shows a modal progress dialog and requests the offers
 * for CategoryActivity.groceryId. The reply fills that adapter only when it has a body and HTTP
 * status 200. The dialog is dismissed on reply and on failure alike.
 */
package com.rendator.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendator.activity.CategoryActivity;
import com.rendator.adapter.ComboOfferAdapter;
import com.rendator.api.ApiClient;
import com.rendator.common.CRecyclerView;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.ComboOfferModel;
import com.rendator.response.GetComboOfferResponse;
import com.groxr.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The grocery's current combo offers as cards (ComboOfferAdapter), whose add, remove and zoom put
 * them into the cart; shown by CategoryItemsFragment for screen category 3.
 */
public class CategoryComboOfferFragment extends Fragment {
    private CRecyclerView recyclerView;
    private CategoryActivity activity;

    public CategoryComboOfferFragment() {
    }

    /**
     * The arguments bundle is left empty; the fragment takes no parameters.
     */
    public static CategoryComboOfferFragment newInstance() {
        CategoryComboOfferFragment fragment = new CategoryComboOfferFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_category_combo_offer, container, false);
        // The host must be a CategoryActivity, or this cast throws.
        activity = (CategoryActivity) getActivity();
        view.findViewById(R.id.btn_back).setOnClickListener(v -> activity.onBackPressed());
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The first load starts only after recyclerView is assigned, because reloadData uses it at
        // once.
        reloadData();
        return view;
    }

    /** Empties the list and loads the grocery's combo offers again. */
    public void reloadData() {
        // A new adapter clears the old items. Because the callback captures this adapter, a late
        // reply fills only the list of the reload that sent it.
        final ComboOfferAdapter adapter = new ComboOfferAdapter(activity, new ArrayList<ComboOfferModel>());
        recyclerView.setAdapter(adapter);
        final PostProgressDialog loadingDialog = new PostProgressDialog(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        // The dialog cannot be dismissed by the user, so it stays up until the call ends.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        ApiClient.getApiService().getComboOffers(CategoryActivity.groceryId).enqueue(new Callback<GetComboOfferResponse>() {
            @Override
            public void onResponse(Call<GetComboOfferResponse> call, Response<GetComboOfferResponse> response) {
                // ApiClient's callback executor posts to the main looper, so the dialog and the
                // adapter are touched on the UI thread.
                loadingDialog.dismiss();
                // A non-200 status or an empty body leaves the list empty, with no message.
                if (response.body() != null && response.code() == 200) {
                    adapter.addItems(response.body().result);
                }
            }

            @Override
            public void onFailure(Call<GetComboOfferResponse> call, Throwable t) {
                // A failed request only closes the dialog, and the list stays empty.
                loadingDialog.dismiss();
            }
        });
    }
}
