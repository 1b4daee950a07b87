/*
 * Shows an address form whose behaviour is chosen by the host activity's addType. Mode 1 fetches a
 * building list and fills the form from the saved account and the first building. Mode 2 fills it
 * from the account and a building passed in the arguments. Mode 3 edits the address selected in
 * AddressAdapter. Saving validates the fields, then runs CreateAddressTask for modes 1 and 2 or
 * UpdateAddressTask for mode 3 on a background executor, and each task closes the activity on a
 * 200 response. The phone field cannot be typed into; in mode 3 a tap opens LoginActivity and its
 * result writes the new number back.
 */
package com.rendator.address;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import com.rendator.activity.CreateAddressActivity;
import com.rendator.activity.LoginActivity;
import com.rendator.adapter.AddressAdapter;
import com.rendator.api.ApiClient;
import com.rendator.common.PublicMethob;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.AccountModel;
import com.rendator.model.AddressModel;
import com.rendator.model.BuildingSelectModel;
import com.rendator.network.RequestHandler;
import com.rendator.request.CreateAddressRequest;
import com.rendator.request.UpdateAddressRequest;
import com.rendator.response.AutoSearchGroceryResponse;
import com.rendator.response.CreateAddressResponse;
import com.rendator.response.UpdateAddressResponse;
import com.groxr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressEditFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity; onCreateView casts to it, so this fragment must be hosted by
     * CreateAddressActivity or a ClassCastException is thrown. Its addType selects every mode
     * branch below.
     */
    private CreateAddressActivity activity;
    private EditText apartmentEdit;
    private EditText emailEdit;
    private EditText nameEdit;
    private EditText commentsEdit;
    private EditText phoneEdit;
    private TextView titleText;
    private TextView areaText;
    private TextView towerText;
    private Button saveButton;
    private ImageView backButton;
    private SharedPreferences prefs;
    /**
     * Logged-in user parsed from the "User" preference; it supplies the id and api token for both
     * requests and the prefilled values in the add modes.
     */
    private AccountModel account;
    /**
     * Address being edited in mode 3, read from AddressAdapter's shared selection when the view is
     * created.
     */
    private AddressModel address;
    /**
     * Building the new address is attached to: taken from the arguments, or in mode 1 from the
     * first fetched building.
     */
    private BuildingSelectModel building;
    /**
     * Static, so it is shared by all instances; it is set through setCallback and called by
     * UpdateAddressTask after a successful update.
     */
    public static AddressCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_edit_address, container, false);
        activity = (CreateAddressActivity) getActivity();
        prefs = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        String userJson = prefs.getString("User", "");
        account = (new Gson()).fromJson(userJson, AccountModel.class);
        address = AddressAdapter.selectedAddress;


        // Without arguments, getArguments() returns null and the NPE is swallowed, leaving
        // building null. Mode 1 replaces it after the fetch, while mode 2's fillFields and
        // createAddress read it directly.
        try {
            building = (BuildingSelectModel) getArguments().getSerializable("data_address");
        } catch (NullPointerException ignored) {
        }

        findViews(view);
        // Mode 1 defers fillFields until fetchBuildings has a building; other modes fill at once.
        // findViews must run first because both paths write to the views.
        if (activity.addType == 1)
            fetchBuildings(3);
        else
            fillFields();
        bindListeners();
        return view;
    }

    private void findViews(View view) {
        titleText = view.findViewById(R.id.tv_title);
        areaText = view.findViewById(R.id.tv_area);
        towerText = view.findViewById(R.id.tv_tower);
        apartmentEdit = view.findViewById(R.id.edt_apartment);
        phoneEdit = view.findViewById(R.id.edt_phone_number);
        emailEdit = view.findViewById(R.id.edt_email);
        nameEdit = view.findViewById(R.id.edt_name);
        commentsEdit = view.findViewById(R.id.edt_comments);
        saveButton = view.findViewById(R.id.btn_save_address);
        backButton = view.findViewById(R.id.btn_back);
    }

    private void fillFields() {
        // Mode 3 shows the stored address. Any other mode prefills name, email and phone from the
        // account and area and tower from building, leaving apartment and comments blank.
        if (activity.addType == 3) {
            titleText.setText(getString(R.string.edit_address));
            nameEdit.setText(address.getName());
            emailEdit.setText(address.getEmail());
            commentsEdit.setText(address.getInstruction());
            apartmentEdit.setText(address.getApartment());
            areaText.setText("Area: " + address.area);
            towerText.setText("Tower: " + address.building_name);
            // Phone is made unfocusable in both branches, so it cannot be typed into; it changes
            // only through the click handler and onActivityResult.
            phoneEdit.setFocusable(false);
            phoneEdit.setText(address.getPhone_number());
        } else {
            titleText.setText(getString(R.string.add_address));
            nameEdit.setText(account.getName());
            emailEdit.setText(account.getEmail());
            areaText.setText("Area: " + building.getNameArea());
            towerText.setText("Tower: " + building.getName());
            phoneEdit.setFocusable(false);
            phoneEdit.setText(account.getPhone_number());
        }
    }

    private void bindListeners() {
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        phoneEdit.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000, the phone-edit launch from onClick, is handled. A null intent or
        // missing extras throws an NPE, which is ignored, so the phone text stays unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    try {
                        phoneEdit.setText(data.getExtras().getString("Data_phone"));
                    } catch (NullPointerException ignored) {
                    }
                    break;
            }
        }
    }

    /**
     * The areaID parameter is not used; the request always asks for 3. Only the first building in
     * the result is taken; an empty list leaves the form unfilled.
     */
    public void fetchBuildings(int areaID) {
        final PostProgressDialog dialog = new PostProgressDialog(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        dialog.setCancelable(false);
        dialog.show();
        Call<AutoSearchGroceryResponse> call = ApiClient.getApiService().autoSearchGrocery(3);
        // Retrofit runs the call off the main thread and delivers both callbacks on it, so the
        // views can be touched here.
        call.enqueue(new Callback<AutoSearchGroceryResponse>() {
            @Override
            public void onResponse(Call<AutoSearchGroceryResponse> call, Response<AutoSearchGroceryResponse> response) {

                if (response.body() != null && response.body().result != null && response.code() == 200) {
                    // Rechecks mode 1 and skips an empty list. Either way the dialog is dismissed
                    // below, as it is in the else and failure paths, so the non-cancelable dialog
                    // never stays up.
                    if (activity.addType == 1 && !response.body().result.getBuilding().isEmpty()) {
                        building = response.body().result.getBuilding().get(0);
                        fillFields();
                    }
                    dialog.dismiss();
                } else dialog.dismiss();

            }

            @Override
            public void onFailure(Call<AutoSearchGroceryResponse> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_phone_number:
                // Only in edit mode does tapping the phone open LoginActivity flagged with
                // edit_call; in the add modes the tap does nothing.
                if (activity.addType == 3) {
                    Intent editIntent = new Intent(activity, LoginActivity.class);
                    editIntent.putExtra("edit_call", true);
                    startActivityForResult(editIntent, 1000);
                }
                break;
            // Mode 2 returns to the previous fragment on the back stack; mode 3 closes the whole
            // activity.
            case R.id.btn_back:
                if (activity.addType == 1) {
                    // back does nothing in this mode
                } else if (activity.addType == 2) {
                    getFragmentManager().popBackStack();
                } else if (activity.addType == 3) {
                    activity.finish();
                }
                break;
            case R.id.btn_save_address:
                if (activity.addType == 1) {
                    createAddress();
                } else if (activity.addType == 2) {
                    createAddress();
                } else if (activity.addType == 3) {
                    updateAddress();
                }

                break;
        }
    }

    /**
     * Reads all fields, validates them, then posts a create request bound to building's id. Checks
     * run in the order apartment, empty email, email format, name; the first to fail shows its
     * toast and returns without sending. Phone and comments are not checked, so an empty comment
     * is sent as an empty string.
     */
    public void createAddress() {
        int id = account.getId();
        String api_token = account.getApiToken();
        String phone_number = phoneEdit.getText().toString();
        String apartment = apartmentEdit.getText().toString();
        String email = emailEdit.getText().toString();
        String name = nameEdit.getText().toString();
        String instruction = commentsEdit.getText().toString();

        // matches("") on the trimmed text is true only for an empty string, so whitespace-only
        // input such as "  " counts as missing.
        if (apartment.trim().matches("")) {
            Toast.makeText(activity, "Please enter apartment information!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (email.trim().matches("")) {
            Toast.makeText(activity, "Please enter email information!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PublicMethob.isValidEmail(emailEdit.getText().toString())) {
            Toast.makeText(activity, "Email address wrong!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (name.trim().matches("")) {
            Toast.makeText(activity, "Please enter name information!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Requires building to be set; in mode 1 that means fetchBuildings must have returned a
        // non-empty list before Save is pressed.
        int buildingID = building.getId();
        CreateAddressRequest request = new CreateAddressRequest(id, api_token, phone_number, apartment, email, name, instruction, buildingID);
        CreateAddressTask task = new CreateAddressTask(activity, request);
        // Runs on the thread pool executor rather than AsyncTask's default serial one, so it does
        // not queue behind other tasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same validation as createAddress, but the request carries the existing address id and its
     * stored building id, so an edit keeps the original building.
     */
    public void updateAddress() {
        int id = account.getId();
        String api_token = account.getApiToken();
        String phone_number = phoneEdit.getText().toString();
        String apartment = apartmentEdit.getText().toString();
        String email = emailEdit.getText().toString();
        String name = nameEdit.getText().toString();
        String instruction = commentsEdit.getText().toString();

        if (apartment.trim().matches("")) {
            Toast.makeText(activity, "Please enter apartment information!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (email.trim().matches("")) {
            Toast.makeText(activity, "Please enter email information!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PublicMethob.isValidEmail(emailEdit.getText().toString())) {
            Toast.makeText(activity, "Email address wrong!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (name.trim().matches("")) {
            Toast.makeText(activity, "Please enter name information!", Toast.LENGTH_SHORT).show();
            return;
        }
        int buildingID = address.getBuilding_id();
        UpdateAddressRequest request = new UpdateAddressRequest(id, api_token, address.getId(), phone_number, apartment, email, name, instruction, buildingID);
        UpdateAddressTask task = new UpdateAddressTask(activity, request);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void setCallback(AddressCallback callback) {
        AddressEditFragment.callback = callback;
    }

    /**
     * Posts an update in three steps. onPreExecute shows the dialog on the UI thread,
     * doInBackground sends the request on a worker thread, and onPostExecute handles the result
     * back on the UI thread.
     */
    public class UpdateAddressTask extends AsyncTask<UpdateAddressRequest, Void, UpdateAddressResponse> {

        Context context;
        PostProgressDialog dialog;
        UpdateAddressRequest request;

        public UpdateAddressTask(Context context, UpdateAddressRequest request) {
            this.context = context;
            this.request = request;
        }

        @Override
        protected UpdateAddressResponse doInBackground(UpdateAddressRequest... submitDeliveryRequests) {
            UpdateAddressResponse response = null;
            try {
                RequestHandler requestHandler = new RequestHandler();
                // Uses the request given to the constructor; the execute varargs are ignored.
                response = requestHandler.updateAddress(request);
            } catch (Exception e) {
                // a failed request leaves the response null
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new PostProgressDialog(context, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
            dialog.setMessage("Update address delivery...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(UpdateAddressResponse response) {

            try {
                // A null response, which means the request threw, or any code other than 200 just
                // closes the dialog with no message. The form stays open for another try.
                if (response != null) {
                    if (response.code == 200) {
                        // Notifies the static callback before closing the activity. An exception
                        // thrown here is caught below, so the dialog is still dismissed but finish
                        // is skipped.
                        callback.onSuccess();
                        activity.finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Placed outside the try so the dialog closes on every outcome, including exceptions.
            dialog.dismiss();
        }
    }

    /**
     * Create counterpart of UpdateAddressTask with the same thread split. On success it returns
     * through the activity's finishWithUpdate rather than the static callback.
     */
    public class CreateAddressTask extends AsyncTask<CreateAddressRequest, Void, CreateAddressResponse> {

        Context context;
        PostProgressDialog dialog;
        CreateAddressRequest request;

        public CreateAddressTask(Context context, CreateAddressRequest request) {
            this.context = context;
            this.request = request;
        }

        @Override
        protected CreateAddressResponse doInBackground(CreateAddressRequest... submitDeliveryRequests) {
            CreateAddressResponse response = null;
            try {
                RequestHandler requestHandler = new RequestHandler();
                response = requestHandler.createAddress(request);
            } catch (Exception e) {
                // a failed request leaves the response null
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new PostProgressDialog(context, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
            dialog.setMessage("Create address delivery...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(CreateAddressResponse response) {

            try {
                if (response != null) {
                    if (response.code == 200) {
                        // Both add modes finish the same way; mode 3 never starts a create, so no
                        // other case arises.
                        if (activity.addType == 2)
                            activity.finishWithUpdate();
                        else if (activity.addType == 1)
                            activity.finishWithUpdate();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog.dismiss();
        }
    }

    /**
     * Implemented by whatever needs to hear of a completed update; it is registered through
     * setCallback.
     */
    public interface AddressCallback {
        void onSuccess();
    }
}
