/*
 * Lists groceries for single selection and remembers the chosen one. The constructor reads the
 * saved account, stored as JSON, from the "Pref" shared preferences. A tap stores the grocery's id
 * and phone number in those preferences, raises a global flag in CommonValues, checks only that
 * grocery and redraws. When the "DataLogin" preference is true, it also sends a change-supplier
 * request in an AsyncTask and shows a blocking progress dialog while the request runs.
 */
package com.rendator.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import com.rendator.api.ApiClient;
import com.rendator.common.CommonValues;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.AccountModel;
import com.rendator.model.GroceryModel;
import com.rendator.request.ChangeSupplierRequest;
import com.rendator.response.ChangeSupplierResponse;
import com.groxr.R;

import java.util.List;

public class GroceryAdapter extends BaseRecyclerAdapter<GroceryModel, GroceryAdapter.GroceryViewHolder>{

    /**
     * Opened in the constructor on the same "Pref" file the account comes from; the one editor is
     * reused for every write.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * The last tapped grocery, set on each tap and read to build the stored values and the
     * request.
     */
    private GroceryModel selectedGrocery;
    private AccountModel account;
    private Gson jsonParser;

    public GroceryAdapter(Context context, List<GroceryModel> items) {
        super(context, items);
        prefs = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        jsonParser = new Gson();
        // Parsed only once, so a later login or account change is seen only by a new adapter.
        account = jsonParser.fromJson(prefs.getString("User", ""), AccountModel.class);

    }
    public class GroceryViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        private CheckBox checkBox;
        private LinearLayout container;

        public GroceryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.tv_grocery_name);
            checkBox = (CheckBox)itemView.findViewById(R.id.cb_select);
            container = (LinearLayout)itemView.findViewById(R.id.ll_grocery);
        }
        public void bind(final GroceryModel model){
            // The check box background, the row selection and the text colour all follow the
            // model's check flag.
            if (model.isCheck()){
                checkBox.setBackgroundResource(R.drawable.border_oval_check_box_true);
                container.setSelected(true);
                nameView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            }else {
                checkBox.setBackgroundResource(R.drawable.border_oval_check_box_false);
                container.setSelected(false);
                nameView.setTextColor(context.getResources().getColor(R.color.colorGrey));
            }
            nameView.setText(model.getName());
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedGrocery = model;
                    CommonValues.KEY_CHANGE_SUPPLIER_SUCCESSFUL = true;
                    // Each put is committed on its own, so the id is written synchronously before
                    // the phone number.
                    prefsEditor.putInt("Grocery_id", selectedGrocery.getId()).commit();
                    prefsEditor.putString("phone_number", selectedGrocery.getPhone_number()).commit();
                    // Matches by id rather than by object, so every item sharing the selected id
                    // gets checked and all others are cleared.
                    for (int i = 0; i < items.size(); i++ ){
                        if (items.get(i).getId() == selectedGrocery.getId())  items.get(i).setCheck(true);
                        else items.get(i).setCheck(false);

                    }
                    notifyDataSetChanged();
                    if (prefs.getBoolean("DataLogin", false)){
                        // The request is built from the account id, the api token and the
                        // building link of the grocery just selected.
                        // The account parsed in the constructor must be non-null, or this throws.
                        new ChangeSupplierTask(context, new ChangeSupplierRequest(account.getId(), account.getApiToken(), selectedGrocery.getManage_grocery_building_id()) ).execute();
                    }
                }
            });
        }
        /**
         * A non-static inner class, so it keeps a reference to the holder and the adapter while it
         * runs.
         */
        public class ChangeSupplierTask extends AsyncTask<ChangeSupplierRequest, Void, ChangeSupplierResponse>{
            ChangeSupplierRequest request;
            PostProgressDialog dialog;
            /**
             * The request comes in through the constructor, and execute() is called with no
             * arguments.
             */
            public ChangeSupplierTask(Context context, ChangeSupplierRequest request){
                this.request = request;
                dialog = new PostProgressDialog(context, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
            }
            @Override
            protected ChangeSupplierResponse doInBackground(ChangeSupplierRequest... changeSupplierRequests) {
                try {
                    return new ApiClient().changeSupplier(request);
                }catch (Exception e){
                    return null;
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.setMessage("Loading....");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected void onPostExecute(ChangeSupplierResponse changeSupplierResponse) {
                if (changeSupplierResponse != null){
                    try {
                        int status = changeSupplierResponse.code;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // The dialog is dismissed whether the call returned a response or null.
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onBindViewHolder(GroceryViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public GroceryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_grocery, parent, false);
        return new GroceryViewHolder(view);
    }
}
