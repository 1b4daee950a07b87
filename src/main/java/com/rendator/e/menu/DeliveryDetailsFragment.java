/*
 * Shows the logged-in user's saved delivery addresses in a list, with a back button and an add
 * button. loadAddresses reads the login flag and the JSON account from the "Pref" preferences.
 * When logged in, it calls fetchAddresses, which loads the addresses from the API into the
 * adapter; when that list is empty, it opens the address-creation screen with request code 1001.
 * When not logged in, it starts the login screen with request code 1000 and finishes the host
 * activity. Results from those screens, and a callback registered with AddressEditFragment, lead
 * back into loadAddresses or fetchAddresses to refresh the list.
 */
package com.rendator.e.menu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rendator.activity.CreateAddressActivity;
import com.rendator.activity.LoginActivity;
import com.rendator.activity.MenuActivity;
import com.rendator.adapter.AddressAdapter;
import com.rendator.api.ApiClient;
import com.rendator.common.CRecyclerView;
import com.rendator.common.CommonValues;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.address.AddressEditFragment;
import com.rendator.model.AccountModel;
import com.rendator.model.AddressModel;
import com.rendator.response.GetListAddressResponse;
import com.groxr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class DeliveryDetailsFragment extends Fragment implements View.OnClickListener {

    private MenuActivity activity;
    private CRecyclerView recyclerView;
    private AddressAdapter adapter;
    /**
     * Backing list shared with every adapter that loadAddresses creates; each reload builds a new
     * adapter over this same list and clears it first, so earlier entries are not duplicated.
     */
    private ArrayList<AddressModel> addresses = new ArrayList<>();
    private ImageView backButton;
    private ImageView addButton;
    private TextView titleView;
    private SharedPreferences prefs;
    private Gson gson;
    /**
     * Parsed from the "User" preference only on the logged-in branch of loadAddresses; it stays
     * null until then and is reused by onActivityResult for request 1000.
     */
    private AccountModel account;

    /**
     * Besides the two button clicks, this registers a callback through AddressEditFragment's
     * static setCallback, so a success reported there reloads this list.
     */
    private void setupListeners() {
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        AddressEditFragment.setCallback(new AddressEditFragment.AddressCallback() {
            @Override
            public void onSuccess() {
                loadAddresses();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled screens change nothing here.
        if (resultCode == Activity.RESULT_OK) {
            try {
                switch (requestCode) {
                    // Request 1000 is the login screen started by loadAddresses; after it returns,
                    // the list is emptied and fetched again with the stored account.
                    case 1000:
                        adapter.clearItems();
                        fetchAddresses(account.getId(), account.getApiToken());
                        break;
                }
                // Request 1001 is the create-address screen started from onClick or from an empty
                // fetch; the list is reloaded only when its extras carry update_successful set to
                // true.
                if (requestCode == 1001) {
                    Bundle bundle = data.getExtras();
                    boolean isUpdate = bundle.getBoolean("update_successful");
                    if (isUpdate) {
                        loadAddresses();
                    }
                }
            }
            catch (NullPointerException e) {
                activity.finish();
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back hands the activity's own starting intent back as an OK result before
                // finishing.
                Intent intent = getActivity().getIntent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            case R.id.btn_add:
                intent = new Intent(activity, CreateAddressActivity.class);
                // Same extra key and value as the create-address launch in fetchAddresses, so both
                // paths open the form in the same mode.
                intent.putExtra("intent_add", 2);
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run before loadAddresses, which uses titleView and recyclerView, and
        // before setupListeners, which uses the two buttons.
        View view = inflater.inflate(R.layout.frm_delivery_details, container, false);
        activity = (MenuActivity) getActivity();
        prefs = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        gson = new Gson();

        bindViews(view);
        loadAddresses();
        setupListeners();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Public so that the AddressEditFragment callback and onActivityResult can trigger a full
     * reload: new title, new adapter, cleared list, then a login check and a fetch.
     */
    public void loadAddresses() {
        titleView.setText(getResources().getString(R.string.delivery_details));
        adapter = new AddressAdapter(activity, addresses);
        recyclerView.setAdapter(adapter);
        adapter.clearItems();

        // The login flag is copied into the static CommonValues.KEY_IS_LOGIN before it is used, so
        // other code reading that field sees the current stored value.
        CommonValues.KEY_IS_LOGIN = prefs.getBoolean("DataLogin", false);
        if (CommonValues.KEY_IS_LOGIN) {
            String user_string = prefs.getString("User", "");
            account = gson.fromJson(user_string, AccountModel.class);
            fetchAddresses(account.getId(), account.getApiToken());
        } else {
            // With no login, the login screen is started with request 1000 and the host activity
            // is finished straight after the launch.
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivityForResult(intent,1000);
            activity.finish();
        }
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        backButton = (ImageView) view.findViewById(R.id.btn_back);
        addButton = (ImageView) view.findViewById(R.id.btn_add);
        recyclerView = (CRecyclerView) view.findViewById(R.id.recycler_view);
    }

    /**
     * Shows a non-cancellable progress dialog and enqueues the request asynchronously; Retrofit
     * delivers the callback on the main thread, and every path dismisses the dialog.
     */
    private void fetchAddresses(int id, String token) {
        final PostProgressDialog loadingDialog2 = new PostProgressDialog(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        loadingDialog2.setCancelable(false);
        loadingDialog2.show();

        ApiClient.getApiService().getAddresses(id, token).enqueue(new Callback<GetListAddressResponse>() {
            @Override
            public void onResponse(Call<GetListAddressResponse> call, Response<GetListAddressResponse> response) {
                // Only a 200 reply with a body is used; any other code, or a transport failure,
                // just closes the dialog and leaves the list as it was.
                if (response.body() != null && response.code() == 200) {
                    if (response.body().result.size() > 0) {
                        // addItems appends the results to the list that loadAddresses just
                        // cleared.
                        adapter.addItems(response.body().result);
                    } else if(response.body().result.size() == 0){
                        // no saved address yet: open the form to create one
                        Activity activity = getActivity();
                        // The reply can arrive after the fragment has been detached;
                        // startActivityForResult on a fragment that is not attached would throw,
                        // so the launch is skipped in that case.
                        if(null!=activity && isAdded()){
                            Intent intent = new Intent(activity, CreateAddressActivity.class);
                            intent.putExtra("intent_add", 2);
                            startActivityForResult(intent, 1001);
                        }
                    }

                    loadingDialog2.dismiss();
                } else {
                    loadingDialog2.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetListAddressResponse> call, Throwable t) {
                loadingDialog2.dismiss();
            }
        });
    }
}
