/*
 * Lets a user type product names into a list of rows and send them to the server as one
 * suggestion. onCreateView binds the views, seeds two empty rows and loads the logged-in account
 * from the "Pref" preferences, or opens the login screen with request code 1000, before it wires
 * the listeners. Each edit in the adapter re-runs updateSendButton, which enables Send once any
 * row has text. Send joins the names with collectProductNames and runs SubmitSuggestionTask on a
 * background thread, and a 200 reply shows a dialog whose OK button closes the activity.
 */
package com.rendator.e.menu;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import com.rendator.activity.LoginActivity;
import com.rendator.activity.MenuActivity;
import com.rendator.adapter.SuggestItemsAdapter;
import com.rendator.common.CRecyclerView;
import com.rendator.common.CommonValues;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.http.HttpApiClient;
import com.rendator.model.AccountModel;
import com.rendator.model.ItemsSuggestModel;
import com.rendator.request.SuggestionProductRequest;
import com.rendator.response.SuggestionProductResponse;
import com.groxr.R;

import java.util.ArrayList;

public class SuggestProductFragment extends Fragment implements View.OnClickListener {
    private MenuActivity activity;
    private View rootView;
    private TextView titleText;
    private ImageView backButton, addButton;
    private Button cancelButton, sendButton;
    private CRecyclerView recyclerView;
    private ArrayList<ItemsSuggestModel> products = new ArrayList<>();
    private SuggestItemsAdapter adapter;
    /**
     * Id given to the next row that addSuggestion adds; it starts at 2 because initData already
     * adds rows with ids 0 and 1.
     */
    private int suggestCount;
    private SharedPreferences prefs;
    private AccountModel account;
    /**
     * Rebuilt by collectProductNames on every Send tap and passed into the request.
     */
    private String productNames;

    private Gson gson;

    /**
     * Runs after bindViews, so titleText and recyclerView are already set, and before
     * setListeners, which needs the adapter created here.
     */
    private void initData() {
        titleText.setText(getResources().getString(R.string.suggest));
        // The screen starts with two empty rows; the adapter is given this same list, so rows
        // added later show once it is notified.
        products.add(new ItemsSuggestModel(0, ""));
        products.add(new ItemsSuggestModel(1, ""));

        adapter = new SuggestItemsAdapter(activity, products);
        recyclerView.setAdapter(adapter);

        // The login flag read from preferences is also written into the shared CommonValues field.
        CommonValues.KEY_IS_LOGIN = prefs.getBoolean("DataLogin", false);
        if (CommonValues.KEY_IS_LOGIN) {
            String json = prefs.getString("User", "");
            account = gson.fromJson(json, AccountModel.class);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            // Request code 1000 is matched in onActivityResult, which reloads the account once the
            // login screen returns RESULT_OK.
            startActivityForResult(intent, 1000);
        }
    }

    // Joins the first name and every further non-empty name with the "@_+_@" separator
    private void collectProductNames() {
        // The first row is taken even when blank, and later names are appended untrimmed; rows
        // "milk", "", "eggs" give "milk@_+_@eggs", while "", "tea" give "@_+_@tea".
        productNames= products.get(0).getProductName();
        if (products.size() > 1) {
            for (int i = 1; i < products.size(); i++) {
                if (!products.get(i).getProductName().trim().matches("")) {
                    productNames = productNames + "@_+_@" + products.get(i).getProductName() ;
                }
            }
        }
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // The adapter calls back on each edit, so the Send button follows the current text of the
        // rows.
        adapter.setOnChangeListener(new SuggestItemsAdapter.OnChangeListener() {
            @Override
            public void onChange() {
                updateSendButton();
            }
        });

    }

    /**
     * Appends an empty row with the next id; notifyDataSetChanged then redraws the whole list.
     */
    public void addSuggestion() {
        products.add(new ItemsSuggestModel(suggestCount, ""));
        suggestCount++;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the login screen started with code 1000 reloads the account from the
        // "User" JSON saved in preferences.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            try {
                String json = prefs.getString("User", "");
                account = gson.fromJson(json, AccountModel.class);
            } catch (NullPointerException e) {

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                activity.finish();
                break;
            case R.id.btn_add_suggest:
                addSuggestion();
                break;
            case R.id.btn_send:
                collectProductNames();
                // This needs account to be loaded. It is null only if the user was never logged in
                // and has not come back from the login screen with RESULT_OK, so the login screen
                // is opened again instead.
                if (account == null) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivityForResult(intent, 1000);
                    break;
                }
                // The request carries the account id, its API token and the joined names; execute
                // starts the task, which runs doInBackground on a background thread.
                new SubmitSuggestionTask(activity, new SuggestionProductRequest(account.getId(), account.getApiToken(), productNames)).execute();
                break;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frm_suggest_product, container, false);
        suggestCount = 2;
        activity = (MenuActivity) getActivity();

        // Mode 0 is MODE_PRIVATE; the login flag and the "User" JSON are both read from this file.
        prefs = activity.getSharedPreferences("Pref", 0);

        gson = new Gson();

        bindViews(rootView);

        initData();
        setListeners();

        return rootView;
    }

    private void bindViews(View view) {
        titleText = (TextView) view.findViewById(R.id.tv_title);
        backButton = (ImageView) view.findViewById(R.id.btn_back);
        addButton = (ImageView) view.findViewById(R.id.btn_add_suggest);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        sendButton = (Button) view.findViewById(R.id.btn_send);
        // Send starts disabled and only updateSendButton turns it on.
        sendButton.setEnabled(false);

        recyclerView = (CRecyclerView) view.findViewById(R.id.recycler_view);
    }

    /**
     * Walks the rows in order and stops at the first one with non-blank text, which leaves Send
     * enabled and green. If every row is blank, each pass disables the button and greys it. An
     * empty list leaves the button as it was.
     */
    public void updateSendButton() {
        for (int i = 0; i < products.size(); i++) {
            if (!products.get(i).getProductName().trim().matches("")) {
                sendButton.setEnabled(true);
                sendButton.setTextColor(getResources().getColor(R.color.colorGreenLight));
                break;
            } else {
                sendButton.setEnabled(false);
                sendButton.setTextColor(getResources().getColor(R.color.colorGrey));
            }
        }
    }

    /**
     * Posts the suggestion request on a background thread behind a full-screen progress dialog
     * that cannot be cancelled.
     */
    public class SubmitSuggestionTask extends AsyncTask<SuggestionProductRequest, Void, SuggestionProductResponse> {

        PostProgressDialog progressDialog;
        SuggestionProductRequest request;

        /**
         * The request is kept in a field, so doInBackground uses it and ignores its own varargs.
         */
        public SubmitSuggestionTask(Context context, SuggestionProductRequest request) {
            this.request = request;
            progressDialog = new PostProgressDialog(context, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        }

        @Override
        protected SuggestionProductResponse doInBackground(SuggestionProductRequest... suggestionProductRequests) {
            try {
                HttpApiClient api = new HttpApiClient();
                return api.submitSuggestion(request);
            } catch (Exception e) {
                return null;
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Update Profile....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Runs on the main thread and shows the dialog_suggestions layout only for code 200. The
         * progress dialog is dismissed after the try block, so it closes on every outcome,
         * including a null response or an exception thrown while the dialog is built.
         */
        protected void onPostExecute(final SuggestionProductResponse response) {
            try {
                if (response != null) {
                    if (response.code == 200) {
                        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                        dialog.setContentView(R.layout.dialog_suggestions);
                        dialog.setCancelable(false);

                        Button okButton = (Button) dialog.findViewById(R.id.btn_ok);
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.finish();
                            }
                        });

                        dialog.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog.dismiss();
        }
    }
}
