/*
 * Lists the grocery suppliers for the building saved in the "Pref" preferences and marks the one
 * whose id matches the saved "Grocery_id". onCreateView reads both values, binds the views and
 * calls loadGroceries, which attaches an adapter. When a building is present, loadGroceries calls
 * fetchGroceries. fetchGroceries flags the matching result and then appends every result to the
 * adapter. The back button finishes the host activity.
 */
package com.rendator.e.menu;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rendator.activity.MenuActivity;
import com.rendator.adapter.GroceryAdapter;
import com.rendator.api.ApiClient;
import com.rendator.common.CRecyclerView;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.BuildingSelectModel;
import com.rendator.model.GroceryModel;
import com.rendator.response.GetListGroceryResponse;
import com.groxr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class GroceryListFragment extends Fragment implements View.OnClickListener {

    private MenuActivity activity;
    private CRecyclerView recyclerView;
    private GroceryAdapter adapter;
    private ArrayList<GroceryModel> groceries = new ArrayList<>();
    private ImageView backButton;
    private TextView titleView;
    private SharedPreferences prefs;
    private Gson gson;
    /**
     * Null when no building JSON is stored; in that case loadGroceries shows an empty list and
     * makes no request.
     */
    private BuildingSelectModel building;
    /**
     * Defaults to 0 when no grocery was saved, so no result is marked unless one of them has id 0.
     */
    private int groceryId;

    /**
     * Only the back button is given this listener, so any click here finishes the host activity.
     */
    @Override
    public void onClick(View view) {
        activity.finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_change_supplier, container, false);
        activity = (MenuActivity) getActivity();
        prefs = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        gson = new Gson();

        // The building JSON is read with an empty-string default. fromJson of "" returns null, in
        // which case loadGroceries fetches nothing.
        String building_string = prefs.getString("building", "");
        building = gson.fromJson(building_string, BuildingSelectModel.class);
        // Read once per view creation; a later change to the preference is not picked up until the
        // view is created again.
        groceryId = prefs.getInt("Grocery_id", 0);

        bindViews(view);
        loadGroceries();
        setupListeners();
        return view;
    }

    /**
     * The adapter is attached before any request, so the list shows empty until fetchGroceries
     * appends results; unlike the delivery list, this list is not cleared first.
     */
    private void loadGroceries() {
        titleView.setText(getResources().getString(R.string.change_supplier));
        adapter = new GroceryAdapter(activity, groceries);
        recyclerView.setAdapter(adapter);

        if (building != null) {
            fetchGroceries(building.getId());
        }
    }

    private void setupListeners() {
        backButton.setOnClickListener(this);
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        backButton = (ImageView) view.findViewById(R.id.btn_back);
        recyclerView = (CRecyclerView) view.findViewById(R.id.recycler_view);
    }

    /**
     * Shows a non-cancellable progress dialog while the suppliers for the given building id load;
     * the callback dismisses it on success, on a non-200 reply and on failure alike.
     */
    public void fetchGroceries(int id) {
        final PostProgressDialog loadingDialog2 = new PostProgressDialog(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        loadingDialog2.setCancelable(false);
        loadingDialog2.show();

        ApiClient.getApiService().getGroceries(id).enqueue(new Callback<GetListGroceryResponse>() {
            @Override
            public void onResponse(Call<GetListGroceryResponse> call, Response<GetListGroceryResponse> response) {
                if (response.body() != null && response.code() == 200) {
                    if (response.body().result.size() > 0) {
                        // mark the currently selected grocery
                        for ( int i = 0; i < response.body().result.size(); i++) {
                            if (groceryId == response.body().result.get(i).getId()) {
                                response.body().result.get(i).setCheck(true);
                            }
                        }
                        adapter.addItems(response.body().result);
                    }
                    // An empty 200 result adds nothing and only closes the dialog.
                    loadingDialog2.dismiss();
                } else {
                    loadingDialog2.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetListGroceryResponse> call, Throwable t) {
                // A network failure leaves the list empty, with no message to the user.
                loadingDialog2.dismiss();
            }
        });
    }

}
