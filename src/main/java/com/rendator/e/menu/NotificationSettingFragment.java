/*
 * Shows and edits three on/off notification preferences for the signed-in account. onCreateView
 * binds the views, and loadSettings then does one of two things: it fetches the saved settings for
 * the account stored in preferences, or it opens the login screen with request code 1000, after
 * which onActivityResult retries the fetch. The fetch sets each switch and mirrors it in an int
 * flag holding 0 or 1. Each switch change rewrites its own flag and sends all three flags together
 * through UpdateNotificationTask, so the other two flags must already hold the current switch
 * values.
 */
package com.rendator.e.menu;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendator.activity.LoginActivity;
import com.rendator.activity.MenuActivity;
import com.rendator.api.ApiClient;
import com.rendator.common.CommonValues;
import com.rendator.common.SwitchView;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.AccountModel;
import com.rendator.model.NotificationSettingModel;
import com.rendator.request.UpdateNotificationRequest;
import com.rendator.response.GetNotificationSettingResponse;
import com.rendator.response.UpdateNotificationResponse;
import com.groxr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationSettingFragment extends Fragment implements View.OnClickListener {
    private ImageView  backButton;
    private TextView titleText;
    private SwitchView productSwitch, splashSwitch,newStockSwitch;
    private MenuActivity activity;

    private com.google.gson.Gson gson;
    /**
     * Each flag is 0 or 1 and goes into every update request as it stands. As int fields they
     * start at 0 until the fetch or a switch change sets them, so a toggle made before the fetch
     * returns sends 0 for the other two.
     */
    private int productOffer,splashSale,newStock;
    private SharedPreferences prefs;
    /**
     * Parsed from the JSON stored under "User", either in loadSettings or after a successful
     * login. It supplies the id and token for both the fetch and every update.
     */
    private AccountModel account;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK and 1000 is the request code used in loadSettings. If login is
        // cancelled, nothing is fetched and account stays null, so the switch listeners send
        // nothing.
        if(resultCode == -1 && requestCode == 1000){
            // If the stored user cannot be turned into an account, the NullPointerException from
            // account.getId() is caught and the screen keeps its default switch states.
            try {
                String _user = prefs.getString("User", "");
                account = gson.fromJson(_user, AccountModel.class);
                loadNotificationSettings(account.getId(), account.getApiToken());

            }catch (NullPointerException ex){
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Back closes the whole host activity rather than popping this fragment off the
                // back stack.
                activity.finish();
                break;
            default:
                break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_notification_setting, container, false);
        // The cast requires the host to be a MenuActivity; any other host throws
        // ClassCastException here.
        activity = (MenuActivity) getActivity();
        prefs = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        gson = new com.google.gson.Gson();

        bindViews(view);
        // Runs after bindViews because it writes to titleText and later to the switches. It runs
        // before setSwitchListeners, so any switch changes the fetch makes are applied before
        // listeners exist only if the response arrives first, which the asynchronous enqueue does
        // not guarantee.
        loadSettings();
        setSwitchListeners();

        return  view;
    }

    private void loadSettings() {
        titleText.setText(getResources().getString(R.string.notification_settings));

        // Copies the stored login flag into the shared CommonValues field, so other code reading
        // that field sees the value read at this moment.
        CommonValues.KEY_IS_LOGIN = prefs.getBoolean("DataLogin", false);

        if(CommonValues.KEY_IS_LOGIN){
            String _user = prefs.getString("User", "");
            account = gson.fromJson(_user, AccountModel.class);
            loadNotificationSettings(account.getId(), account.getApiToken());
        }else{
            // The result comes back through onActivityResult with request code 1000.
            startActivityForResult(new Intent(activity, LoginActivity.class),1000);
        }
    }

    private void setSwitchListeners() {
        backButton.setOnClickListener(this);

        productSwitch.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView view, boolean bool) {
                // Needs account to be set; a switch toggled before login finishes is not sent.
                if (account == null) return;
                // Example: with splashSale 1 and newStock 0, turning this switch on sends
                // productOffer 1, splashSale 1, newStock 0.
                if( bool){
                    productOffer = 1;
                    new UpdateNotificationTask(activity, new UpdateNotificationRequest(account.getId(), account.getApiToken(), productOffer, splashSale, newStock)).execute();
                }else{
                    productOffer = 0;
                    new UpdateNotificationTask(activity, new UpdateNotificationRequest(account.getId(), account.getApiToken(), productOffer, splashSale, newStock)).execute();
                }
            }
        });

        // Same pattern as the product switch, but it rewrites only newStock and sends the other
        // two flags unchanged.
        newStockSwitch.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView view, boolean bool) {
                if (account == null) return;
                if( bool){
                    newStock = 1;
                    new UpdateNotificationTask(activity, new UpdateNotificationRequest(account.getId(), account.getApiToken(), productOffer, splashSale, newStock)).execute();
                }else{
                    newStock = 0;
                    new UpdateNotificationTask(activity, new UpdateNotificationRequest(account.getId(), account.getApiToken(), productOffer, splashSale, newStock)).execute();

                }
            }
        });
        // Same pattern again, rewriting only splashSale.
        splashSwitch.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView view, boolean bool) {
                if (account == null) return;
                if( bool){
                    splashSale = 1;
                    new UpdateNotificationTask(activity, new UpdateNotificationRequest(account.getId(), account.getApiToken(), productOffer, splashSale, newStock)).execute();
                }else{
                    splashSale = 0;
                    new UpdateNotificationTask(activity, new UpdateNotificationRequest(account.getId(), account.getApiToken(), productOffer, splashSale, newStock)).execute();
                }
            }
        });
    }

    private void bindViews(View view) {
        titleText =view.findViewById(R.id.tv_title);
        backButton = (ImageView) view.findViewById(R.id.btn_back);

        productSwitch = (SwitchView) view.findViewById(R.id.sv_product);
        splashSwitch = (SwitchView) view.findViewById(R.id.sv_splash);
        newStockSwitch = (SwitchView) view.findViewById(R.id.sv_new_Stock);
    }


    /**
     * Shows a non-cancelable progress dialog, then requests the settings asynchronously through
     * the Retrofit service. Every callback path dismisses the dialog.
     */
    public void loadNotificationSettings(int accountId, String apiToken) {
        final PostProgressDialog dialog = new PostProgressDialog(activity,R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        dialog.setCancelable(false);
        dialog.show();
        ApiClient.getApiService().getNotificationSetting(accountId,apiToken).enqueue(new Callback<GetNotificationSettingResponse>() {
            @Override
            public void onResponse(Call<GetNotificationSettingResponse> call, Response<GetNotificationSettingResponse> response) {
                // A non-200 code, or an empty body or result, leaves the switches and flags as
                // they were.
                if(response.body() != null && response.code() == 200){
                    if(response.body().result != null){
                        NotificationSettingModel settingModel = response.body().result;
                        // Each setting is handled on its own. A value other than 0 or 1 leaves
                        // that switch and its flag unchanged.
                        if(settingModel.getProduct_offer() == 0){
                             productSwitch.setChecked(false);
                             productOffer = 0;
                        }else if(settingModel.getProduct_offer() == 1 ){
                            productSwitch.setChecked(true);
                            productOffer = 1;

                        }

                        if(settingModel.getNew_stock_avaiable() == 0){
                            newStockSwitch.setChecked(false);
                            newStock = 0;
                        }else if(settingModel.getNew_stock_avaiable() == 1){
                            newStockSwitch.setChecked(true);
                            newStock = 1;
                        }

                        if(settingModel.getSplash_sale() == 0){
                            splashSwitch.setChecked(false);
                            splashSale = 0;
                        }else if(settingModel.getSplash_sale() == 1){
                            splashSwitch.setChecked(true);
                            splashSale = 1;
                        }

                    }
                    dialog.dismiss();
                }else{
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetNotificationSettingResponse> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends one update request on a background thread through RequestHelper, with its own progress
     * dialog. Each toggle creates and runs a new task.
     */
    public class UpdateNotificationTask extends AsyncTask<UpdateNotificationRequest, Void, UpdateNotificationResponse> {
        PostProgressDialog dialog;
        UpdateNotificationRequest request;

        public UpdateNotificationTask(Context context, UpdateNotificationRequest request) {
            this.request  = request;
            dialog = new PostProgressDialog(context,R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        }

        @Override
        protected UpdateNotificationResponse doInBackground(UpdateNotificationRequest... requests) {
            UpdateNotificationResponse response;

            try {
                response = new com.rendator.network.RequestHelper().updateNotification(request);
            } catch (Exception ex) {
                response = null;
            }

            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(UpdateNotificationResponse response) {
            int code = -1; // unknown
            try {
                if (response != null) {
                    code = response.code;
                }
                dialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
                dialog.dismiss();
            }
        };
    };
}
