/*
 * Shows the user's saved delivery addresses in a RecyclerView and lets the user pick one as the
 * delivery address or open it for editing. Each AddressViewHolder binds one AddressModel and
 * highlights the row whose id matches the "main_address" JSON kept in the "Pref" shared
 * preferences. Tapping a row stores it in the static selectedAddress and calls changeAddress. When
 * the address belongs to a different grocery than the stored "building", the user is asked to
 * confirm first. On success the new main address is saved, the checked flag of every item is reset
 * and the list is redrawn, and the hosting MenuActivity may be finished with RESULT_OK.
 */
package com.rendator.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import com.rendator.activity.CategoryActivity;
import com.rendator.activity.CreateAddressActivity;
import com.rendator.activity.MenuActivity;
import com.rendator.api.repository.AddressRepository;
import com.rendator.response.GroceryResponse;
import com.rendator.response.GroceryResponse.GroceryInfo;
import com.rendator.common.CommonValues;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.address2.AddressTypeFragment;
import com.rendator.model.AccountModel;
import com.rendator.model.AddressModel;
import com.rendator.request.ChangeAddressRequest;
import com.groxr.R;

import java.util.List;

public class AddressAdapter extends BaseRecyclerAdapter<AddressModel, AddressAdapter.AddressViewHolder> {
    /**
     * Address last tapped or opened for editing. It is static, so all holders and adapters share
     * it, and the success callback in changeAddress reads it to decide what becomes the saved main
     * address.
     */
    public static AddressModel selectedAddress;

    /**
     * context must be a MenuActivity, because every holder casts it in its constructor.
     */
    public AddressAdapter(Context context, List<AddressModel> models) {
        super(context, models);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        holder.bindAddress(items.get(position), position);
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.items_address, viewGroup, false);
        return new AddressViewHolder(view);
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView flatNoText, buildingText, countryText, editButton;
        ImageView checkIcon;
        Gson jsonParser = new Gson();
        /**
         * Each holder reads and writes the app-wide "Pref" store; the keys used here are "User",
         * "main_address", "building", "Grocery_id" and "ManageGrocery".
         */
        SharedPreferences prefs = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        private AccountModel account;
        private MenuActivity activity;


        /**
         * The logged-in account is parsed from the "User" preference once, when the holder is
         * created; its id and token go into every address-change request this holder sends.
         */
        public AddressViewHolder(View itemView) {
            super(itemView);
            String json = prefs.getString("User", "");
            account = jsonParser.fromJson(json, AccountModel.class);

            // Throws ClassCastException unless the adapter was built with a MenuActivity; the edit
            // handler and changeAddress rely on its addMode field.
            activity = (MenuActivity) context;
            itemLayout = itemView.findViewById(R.id.rl_bg_items);
            flatNoText = itemView.findViewById(R.id.tv_flat_no);
            buildingText = itemView.findViewById(R.id.tv_building);
            countryText = itemView.findViewById(R.id.tv_country);
            checkIcon = itemView.findViewById(R.id.iv_check);
            editButton = itemView.findViewById(R.id.btn_edit);
        }

        /**
         * Clears the checked flag on every item of the adapter's list, not only this row, so that
         * after a change only the row matching the newly saved main address is marked on the next
         * bind.
         */
        public void clearSelection() {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).isCheck = false;
            }
        }

        /**
         * Fills the row from the address and picks the highlighted or grey look from isCheck. The
         * flag is only ever set to true here, so a row stays checked until clearSelection resets
         * it.
         */
        public void bindAddress(final AddressModel address, final int position) {
            String flatNo = "Flat No: " + address.getApartment();
            flatNoText.setText(flatNo);
            buildingText.setText(address.building_name + " ");
            countryText.setText(address.area + ", " + address.city);

            // Marks this row when its id equals the id of the saved main address. If nothing is
            // stored, the parse yields no object, the id lookup throws, and the catch leaves
            // isCheck as it was.
            try {
                String json = prefs.getString("main_address", "");
                AddressModel mainAddress = jsonParser.fromJson(json, AddressModel.class);
                if (address.getId() == mainAddress.getId()) {
                    address.isCheck = true;
                }
            } catch (NullPointerException exception) {
                // no main address saved yet
            }


            // Unchecked rows get grey text and the grey tick; checked rows get white text, the
            // green tick and the selected state on the layout, icon and edit button.
            if (!address.isCheck) {
                flatNoText.setTextColor(context.getResources().getColor(R.color.colorGrey));
                buildingText.setTextColor(context.getResources().getColor(R.color.colorGrey));
                countryText.setTextColor(context.getResources().getColor(R.color.colorGrey));
                editButton.setTextColor(context.getResources().getColor(R.color.colorGreenLight));
                checkIcon.setImageResource(R.mipmap.ic_check_gray);
                itemLayout.setSelected(false);
                checkIcon.setSelected(false);
                editButton.setSelected(false);
            } else {
                flatNoText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                buildingText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                countryText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                editButton.setTextColor(context.getResources().getColor(R.color.colorGreenLight));
                checkIcon.setImageResource(R.mipmap.ic_check_green_light);
                itemLayout.setSelected(true);
                checkIcon.setSelected(true);
                editButton.setSelected(true);
            }

            itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Set before the request so that the success callback stores this address as
                    // the main one.
                    selectedAddress = address;
                    String json = prefs.getString("building", "");
                    GroceryInfo building = jsonParser.fromJson(json, GroceryResponse.GroceryInfo.class);
                    // For the same grocery as the stored building, the address changes without
                    // touching the building data. Otherwise the user confirms first, and the
                    // building is replaced on success (isUpdateBuilding is true).
                    if (building.groceryId == address.grocery_id) {
                        changeAddress(new ChangeAddressRequest(account.getId(), account.getApiToken(), address.getId()), false);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Change Delivery Address");
                        builder.setMessage("Are you sure change delivery address?");

                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                changeAddress(new ChangeAddressRequest(account.getId(), account.getApiToken(), address.getId()), true);
                            }
                        });

                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                    }
                }
            });

            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing is ignored while the activity is in addMode 1, the mode in which a
                    // successful change finishes the activity.
                    if (activity.addMode == 1)
                        return;
                    selectedAddress = address;
                    Intent intent = new Intent(activity, CreateAddressActivity.class);
                    intent.putExtra("intent_add", 3);
                    // The address reaches the edit screen through static fields rather than the
                    // intent, which carries only the mode value 3; the result comes back to the
                    // activity under request code 1001.
                    AddressTypeFragment.savedAddress = address;
                    activity.startActivityForResult(intent, 1001);
                }
            });
        }

        /**
         * Sends the change request through AddressRepository. The progress dialog is dismissed on
         * both success and error, and nothing else happens on error, so the stored selection stays
         * as it was.
         */
        public void changeAddress(ChangeAddressRequest request, final boolean isUpdateBuilding) {
            final PostProgressDialog dialog = new PostProgressDialog(context, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
            new AddressRepository()
                    .changeAddress(request, new GroceryResponse.GroceryCallback() {
                        @Override
                        public void onSuccess(GroceryInfo building, int manageGroceryId, String userToken) {
                            dialog.dismiss();
                            // The order is reset, save, then redraw. bindAddress re-reads
                            // "main_address" for each row, so the preference must be committed
                            // before notifyDataSetChanged for the new row to show as checked.
                            clearSelection();
                            String sText = jsonParser.toJson(selectedAddress);
                            prefsEditor.putString("main_address", sText);
                            prefsEditor.commit();
                            notifyDataSetChanged();

                            // In addMode 1 the activity returns RESULT_OK with its own starting
                            // intent and closes.
                            if (((MenuActivity) context).addMode == 1) {

                                Intent intent = ((MenuActivity) context).getIntent();
                                ((MenuActivity) context).setResult(Activity.RESULT_OK, intent);
                                ((MenuActivity) context).finish();
                            }
                            // When the screen was opened from the order flow, it returns RESULT_OK
                            // with an "ORDER_ACTIVITY" extra. The marker is then cleared so that
                            // later changes do not repeat this.
                            if (CommonValues.KEY_CALL_FROM == "ORDER_ACTIVITY") {
                                Intent intent = new Intent();
                                intent.putExtra("ORDER_ACTIVITY", true);
                                ((MenuActivity) context).setResult(Activity.RESULT_OK, intent);
                                ((MenuActivity) context).finish();
                                CommonValues.KEY_CALL_FROM = "";
                            }

                            // For a new grocery, the old grocery topic is dropped before the
                            // stored building, grocery id and manage id are replaced.
                            // KEY_CHANGE_ADDRESS and the static CategoryActivity.groceryId carry
                            // the change to other screens.
                            if (isUpdateBuilding) {
                                CategoryActivity.unsubscribeGroceryTopic();
                                Gson jsonParser = new Gson();
                                String json = jsonParser.toJson(building);

                                prefsEditor.putString("building", json).commit();
                                prefsEditor.putInt("Grocery_id", building.groceryId).commit();
                                prefsEditor.putInt("ManageGrocery", building.manageGroceryBuildingId).commit();
                                CommonValues.KEY_CHANGE_ADDRESS = true;
                                CategoryActivity.groceryId = building.groceryId;
                            }


                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            dialog.dismiss();
                        }
                    });
        }
    }
}
