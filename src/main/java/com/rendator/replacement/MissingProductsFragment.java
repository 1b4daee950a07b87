/*
 * Lists an order's missing products and submits the user's replacement picks for that order. On
 * view creation it reads the saved account and grocery id from shared preferences; if a user id is
 * found, it fetches the missing products into the adapter behind a blocking progress dialog. Picks
 * gather in the shared DataCommon.arrOrderReplace, which MissingProductChooseFragment also edits,
 * and updateDoneButton reflects that list and arms Done through hasReplaceItems. On Done, the
 * picks are converted by type code into ProductOfOrderModel lines and sent with the account and
 * orderId in one replace request, which ReplaceOrderCallback handles. A countdown finishes the
 * activity when time runs out.
 */
package com.rendator.replacement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendator.activity.ReplacementActivity;
import com.rendator.adapter.MissingProductAdapter;
import com.rendator.api.repository.OrderRepository;
import com.rendator.response.MissingProductResponse;
import com.rendator.common.CRecyclerView;
import com.rendator.common.DataCommon;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.AccountModel;
import com.rendator.model.MissingProductModel;
import com.rendator.model.ProductOfOrderModel;
import com.rendator.request.ReplaceOrderRequest;
import com.groxr.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MissingProductsFragment extends Fragment {

    /**
     * Key in the "Pref" preferences that holds the account as JSON.
     */
    private static final String USER_PREF = "User";
    /**
     * Key that holds the grocery id; reads fall back to 0 when it is absent.
     */
    private static final String GROCERY_PREF_KEY = "Grocery_id";

    private CRecyclerView recyclerView;
    private MissingProductAdapter adapter;
    private TextView replaceCountText;
    private TextView cancelButton;
    private TextView doneButton;
    private TextView countDownText;
    private SharedPreferences prefs;
    private Gson jsonHelper;
    private AccountModel account;

    /**
     * Static and set from outside; it names the order both for the fetch and for the replace
     * request.
     */
    public static int orderId;
    public int groceryId = 0;
    public int userId = 0;
    /**
     * Gate for the Done button; only updateDoneButton changes it.
     */
    public boolean hasReplaceItems = false;

    private void initViews(View v) {
        replaceCountText = v.findViewById(R.id.txtNumberProductReplace);
        cancelButton = v.findViewById(R.id.btnCancel);
        doneButton = v.findViewById(R.id.btnDone);
        countDownText = v.findViewById(R.id.txtTimeCountDown);
        recyclerView = v.findViewById(R.id.recycler_view);
        
        // The host activity is cast to ReplacementActivity, so any other host fails here with a
        // ClassCastException; the adapter starts empty and loadMissingProducts fills it.
        adapter = new MissingProductAdapter(getContext(), (ReplacementActivity) getActivity(), new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);

        // Runs for ReplacementActivity.startTime in 1 s ticks; the text shows minutes modulo the
        // hour and seconds modulo the minute, so 90000 ms gives "01:30".
        new CountDownTimer(ReplacementActivity.startTime, 1000) {
            public void onTick(long millisUntilFinished) {
                String hms = "";
                if (millisUntilFinished > 0) {
                    hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                }
                countDownText.setText("Kindly choose in " + hms + " minutes");
            }

            public void onFinish() {
                String hms = String.format("%02d:%02d", 0,
                        TimeUnit.MILLISECONDS.toSeconds(0) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(0)));

                countDownText.setText("Kindly choose in " + hms + " minutes");
                try {
                    // When time runs out, the whole activity closes rather than just this
                    // fragment. The null check covers a fragment that is already detached, and any
                    // exception from finishing is ignored.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } catch (Exception e) {
                }
            }
        }.start();
    }

    private void loadAccount() {
        final String userPref = prefs.getString(USER_PREF, "");
        // If the stored JSON parses to null, userId becomes 0 and no fetch is made.
        account = jsonHelper.fromJson(userPref, AccountModel.class);
        if (account == null) {
            userId = 0;
        } else {
            userId = account.id;
        }
        // The grocery id defaults to 0 when absent and is passed to the fetch as it is.
        groceryId = prefs.getInt(GROCERY_PREF_KEY, 0);
        // Only a positive user id triggers the fetch; account is non-null in that case, so its
        // token can be read.
        if (userId > 0) {
            loadMissingProducts(userId, account.ApiToken, groceryId, orderId);
        }
    }

    private void setupClickListeners() {
        // Cancel closes the whole activity without sending anything.
        cancelButton.setOnClickListener(v -> getActivity().finish());

        doneButton.setOnClickListener(v -> {
            // Until updateDoneButton has seen a non-empty pick list, a tap on Done has no effect.
            if (!hasReplaceItems) {
                // Do nothing
            } else {
                ArrayList<ProductOfOrderModel> lists = new ArrayList<>();
                // Entries are converted in list order and the branch is chosen by getType(); in
                // each branch, the last constructor argument matches that type code.
                for (int i = 0; i < DataCommon.arrOrderReplace.size(); i++) {
                    ProductOfOrderModel item = null;
                    if (DataCommon.arrOrderReplace.get(i).getType() == 1) {
                        // Quantity over the order limit: send the allowed part and the remainder as two lines
                        if (DataCommon.arrOrderReplace.get(i).getOrder_limit_type() == 2 &&
                                DataCommon.arrOrderReplace.get(i).getOrder_quantity_limit() <
                                        DataCommon.arrOrderReplace.get(i).getQuantity() *
                                        DataCommon.arrOrderReplace.get(i).getValueUnit() *
                                        DataCommon.arrOrderReplace.get(i).scaleUnit) {
                            item = new ProductOfOrderModel(0, 0, 0, 0f, 0f, 1);
                            // Turns the limit back into a whole item count by dividing by
                            // valueUnit × scaleUnit and truncating; with the numbers above, 6 / 2
                            // = 3 items stay within the limit.
                            int order_quantity_limit = (int) (DataCommon.arrOrderReplace.get(i).order_quantity_limit /
                                    (DataCommon.arrOrderReplace.get(i).valueUnit * DataCommon.arrOrderReplace.get(i).scaleUnit));

                            item.setProduct_id(DataCommon.arrOrderReplace.get(i).getProduct_id());
                            item.setQuantity(order_quantity_limit);
                            item.setUnit_product_id(DataCommon.arrOrderReplace.get(i).getUnit_product_id());
                            // The sent price is the stored price times scaleUnit × valueUnit, so
                            // 1.5 with valueUnit 2 and scaleUnit 1 sends 3.0. Types 0, 1, 2 and 5
                            // scale prices this way, while types 3 and 4 send the stored prices
                            // unchanged.
                            item.setPrice_current(DataCommon.arrOrderReplace.get(i).getPrice_current() *
                                    DataCommon.arrOrderReplace.get(i).scaleUnit * DataCommon.arrOrderReplace.get(i).valueUnit);
                            item.setPrice_origin(DataCommon.arrOrderReplace.get(i).getPrice_origin() *
                                    DataCommon.arrOrderReplace.get(i).scaleUnit * DataCommon.arrOrderReplace.get(i).valueUnit);
                            item.setScaleUnit(DataCommon.arrOrderReplace.get(i).scaleUnit);
                            item.setNameUnit(DataCommon.arrOrderReplace.get(i).nameUnit);
                            item.setNumber_unit((int) DataCommon.arrOrderReplace.get(i).valueUnit);
                            item.setSea_food_cleaning(DataCommon.arrOrderReplace.get(i).sea_food_cleaning);
                            item.setSea_food_cutting(DataCommon.arrOrderReplace.get(i).sea_food_cutting);
                            item.setReplace_product_id(DataCommon.arrOrderReplace.get(i).replace_product_id);

                            {
                                // The remainder is the picked quantity minus the in-limit count,
                                // so the two lines together carry every picked unit. For example,
                                // quantity 8 with the same units gives 8 - 5 = 3.
                                int newQuantity = DataCommon.arrOrderReplace.get(i).quantity -
                                        order_quantity_limit;

                                // The remainder line uses 0 as its last constructor argument
                                // instead of 1 and otherwise copies the same fields and scaled
                                // prices as the in-limit line.
                                ProductOfOrderModel newItem = new ProductOfOrderModel(0, 0, 0, 0f, 0f, 0);
                                newItem.setProduct_id(DataCommon.arrOrderReplace.get(i).getProduct_id());
                                newItem.setQuantity(newQuantity);
                                newItem.setUnit_product_id(DataCommon.arrOrderReplace.get(i).getUnit_product_id());
                                newItem.setPrice_current(DataCommon.arrOrderReplace.get(i).getPrice_current() * 
                                        DataCommon.arrOrderReplace.get(i).scaleUnit * DataCommon.arrOrderReplace.get(i).valueUnit);
                                newItem.setPrice_origin(DataCommon.arrOrderReplace.get(i).getPrice_origin() * 
                                        DataCommon.arrOrderReplace.get(i).scaleUnit * DataCommon.arrOrderReplace.get(i).valueUnit);
                                newItem.setScaleUnit(DataCommon.arrOrderReplace.get(i).scaleUnit);
                                newItem.setNameUnit(DataCommon.arrOrderReplace.get(i).nameUnit);
                                newItem.setNumber_unit((int) DataCommon.arrOrderReplace.get(i).valueUnit);
                                newItem.setSea_food_cleaning(DataCommon.arrOrderReplace.get(i).sea_food_cleaning);
                                newItem.setSea_food_cutting(DataCommon.arrOrderReplace.get(i).sea_food_cutting);
                                newItem.setReplace_product_id(DataCommon.arrOrderReplace.get(i).replace_product_id);

                                // The remainder is added here, before the in-limit line is added
                                // after the branch, so it comes first in the request; in the
                                // example above it carries 4 - 3 = 1 item.
                                lists.add(newItem);
                            }
                        } else {
                            // Within the limit, or with any other limit type, the whole quantity
                            // goes on a single line.
                            item = new ProductOfOrderModel(0, 0, 0, 0f, 0f, 1);
                            item.setProduct_id(DataCommon.arrOrderReplace.get(i).getProduct_id());
                            item.setQuantity(DataCommon.arrOrderReplace.get(i).getQuantity());
                            item.setUnit_product_id(DataCommon.arrOrderReplace.get(i).getUnit_product_id());
                            item.setPrice_current(DataCommon.arrOrderReplace.get(i).getPrice_current() * 
                                    DataCommon.arrOrderReplace.get(i).scaleUnit * DataCommon.arrOrderReplace.get(i).valueUnit);
                            item.setPrice_origin(DataCommon.arrOrderReplace.get(i).getPrice_origin() * 
                                    DataCommon.arrOrderReplace.get(i).scaleUnit * DataCommon.arrOrderReplace.get(i).valueUnit);
                            item.setScaleUnit(DataCommon.arrOrderReplace.get(i).scaleUnit);
                            item.setNameUnit(DataCommon.arrOrderReplace.get(i).nameUnit);
                            item.setNumber_unit((int) DataCommon.arrOrderReplace.get(i).valueUnit);
                            item.setSea_food_cleaning(DataCommon.arrOrderReplace.get(i).sea_food_cleaning);
                            item.setSea_food_cutting(DataCommon.arrOrderReplace.get(i).sea_food_cutting);
                            item.setReplace_product_id(DataCommon.arrOrderReplace.get(i).replace_product_id);
                        }
                    } else if (DataCommon.arrOrderReplace.get(i).getType() == 2) {
                        // Type 2 lines carry the cashback price unscaled alongside the scaled
                        // prices, and set no unit name, scale, number_unit or seafood fields.
                        item = new ProductOfOrderModel(0, 0, 0, 0f, 0f, 0f, 2);
                        item.setProduct_id(DataCommon.arrOrderReplace.get(i).getProduct_id());
                        item.setQuantity(DataCommon.arrOrderReplace.get(i).getQuantity());
                        item.setUnit_product_id(DataCommon.arrOrderReplace.get(i).getUnit_product_id());
                        item.setPrice_cashback(DataCommon.arrOrderReplace.get(i).getPrice_cashback());
                        item.setPrice_current(DataCommon.arrOrderReplace.get(i).getPrice_current() * 
                                DataCommon.arrOrderReplace.get(i).scaleUnit * DataCommon.arrOrderReplace.get(i).valueUnit);
                        item.setPrice_origin(DataCommon.arrOrderReplace.get(i).getPrice_origin() * 
                                DataCommon.arrOrderReplace.get(i).scaleUnit * DataCommon.arrOrderReplace.get(i).valueUnit);
                        item.setReplace_product_id(DataCommon.arrOrderReplace.get(i).replace_product_id);
                    } else if (DataCommon.arrOrderReplace.get(i).getType() == 0) {
                        // Type 0 uses the shorter constructor but otherwise fills the same fields
                        // as a single type 1 line.
                        item = new ProductOfOrderModel(0, 0, 0f, 0f, 0);
                        item.setProduct_id(DataCommon.arrOrderReplace.get(i).getProduct_id());
                        item.setQuantity(DataCommon.arrOrderReplace.get(i).getQuantity());
                        item.setPrice_current(DataCommon.arrOrderReplace.get(i).getPrice_current() * 
                                DataCommon.arrOrderReplace.get(i).scaleUnit * DataCommon.arrOrderReplace.get(i).valueUnit);
                        item.setUnit_product_id(DataCommon.arrOrderReplace.get(i).getUnit_product_id());
                        item.setPrice_origin(DataCommon.arrOrderReplace.get(i).getPrice_origin() * 
                                DataCommon.arrOrderReplace.get(i).scaleUnit * DataCommon.arrOrderReplace.get(i).valueUnit);
                        item.setScaleUnit(DataCommon.arrOrderReplace.get(i).scaleUnit);
                        item.setNameUnit(DataCommon.arrOrderReplace.get(i).nameUnit);
                        item.setNumber_unit((int) DataCommon.arrOrderReplace.get(i).valueUnit);
                        item.setSea_food_cleaning(DataCommon.arrOrderReplace.get(i).sea_food_cleaning);
                        item.setSea_food_cutting(DataCommon.arrOrderReplace.get(i).sea_food_cutting);
                        item.setReplace_product_id(DataCommon.arrOrderReplace.get(i).replace_product_id);
                    } else if (DataCommon.arrOrderReplace.get(i).getType() == 3) {
                        // Type 3 sends the entry's product id as combo_id and sets no product_id,
                        // unit id, seafood fields or replace_product_id.
                        item = new ProductOfOrderModel(0, 0, 0f, 0f, 3);
                        item.setCombo_id(DataCommon.arrOrderReplace.get(i).getProduct_id());
                        item.setQuantity(DataCommon.arrOrderReplace.get(i).getQuantity());
                        item.setPrice_current(DataCommon.arrOrderReplace.get(i).getPrice_current());
                        item.setPrice_origin(DataCommon.arrOrderReplace.get(i).getPrice_origin());
                        item.setScaleUnit(DataCommon.arrOrderReplace.get(i).scaleUnit);
                        item.setNameUnit(DataCommon.arrOrderReplace.get(i).nameUnit);
                        item.setNumber_unit((int) DataCommon.arrOrderReplace.get(i).valueUnit);
                    } else if (DataCommon.arrOrderReplace.get(i).getType() == 4) {
                        // Type 4 keeps the product and unit ids, but like type 3 it sends unscaled
                        // prices and no replace_product_id.
                        item = new ProductOfOrderModel(0, 0, 0f, 0f, 4);
                        item.setProduct_id(DataCommon.arrOrderReplace.get(i).getProduct_id());
                        item.setQuantity(DataCommon.arrOrderReplace.get(i).getQuantity());
                        item.setUnit_product_id(DataCommon.arrOrderReplace.get(i).getUnit_product_id());
                        item.setPrice_current(DataCommon.arrOrderReplace.get(i).getPrice_current());
                        item.setPrice_origin(DataCommon.arrOrderReplace.get(i).getPrice_origin());
                        item.setScaleUnit(DataCommon.arrOrderReplace.get(i).scaleUnit);
                        item.setNameUnit(DataCommon.arrOrderReplace.get(i).nameUnit);
                        item.setNumber_unit((int) DataCommon.arrOrderReplace.get(i).valueUnit);
                    } else if (DataCommon.arrOrderReplace.get(i).getType() == 5) {
                        item = new ProductOfOrderModel(0, 0, 0f, 0f, 5);
                        item.setProduct_id(DataCommon.arrOrderReplace.get(i).getProduct_id());
                        item.setQuantity(DataCommon.arrOrderReplace.get(i).getQuantity());
                        item.setPrice_current(DataCommon.arrOrderReplace.get(i).getPrice_current() * 
                                DataCommon.arrOrderReplace.get(i).scaleUnit * DataCommon.arrOrderReplace.get(i).valueUnit);
                        item.setPrice_origin(DataCommon.arrOrderReplace.get(i).getPrice_origin() * 
                                DataCommon.arrOrderReplace.get(i).scaleUnit * DataCommon.arrOrderReplace.get(i).valueUnit);
                        item.setUnit_product_id(DataCommon.arrOrderReplace.get(i).getUnit_product_id());
                        // Type 5 adds the flash-sale id on top of the fields a type 0 line
                        // carries.
                        item.setFlash_sale_id(DataCommon.arrOrderReplace.get(i).flash_sale_id);
                        item.setScaleUnit(DataCommon.arrOrderReplace.get(i).scaleUnit);
                        item.setNameUnit(DataCommon.arrOrderReplace.get(i).nameUnit);
                        item.setNumber_unit((int) DataCommon.arrOrderReplace.get(i).valueUnit);
                        item.setSea_food_cleaning(DataCommon.arrOrderReplace.get(i).sea_food_cleaning);
                        item.setSea_food_cutting(DataCommon.arrOrderReplace.get(i).sea_food_cutting);
                        item.setReplace_product_id(DataCommon.arrOrderReplace.get(i).replace_product_id);
                    }

                    // Adds the line this entry's branch produced; a split type 1 entry has already
                    // added its remainder above.
                    lists.add(item);
                }

                // The dialog cannot be cancelled, so the screen stays blocked until
                // ReplaceOrderCallback dismisses it on success or error.
                final PostProgressDialog loadingDialog = new PostProgressDialog(getActivity(), R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
                loadingDialog.setCancelable(false);
                loadingDialog.show();

                OrderRepository orderRepository = new OrderRepository();
                // Uses the account loaded in loadAccount and the static orderId; the whole
                // converted list goes out in one request.
                ReplaceOrderRequest request = new ReplaceOrderRequest(account.id, account.ApiToken, orderId, lists);
                // The callback receives this fragment and the dialog, so it can dismiss the dialog
                // and reach the hosting activity.
                orderRepository.replaceOrder(request, new ReplaceOrderCallback(this, loadingDialog));
            }
        });
    }

    public void updateDoneButton() {
        // A null list counts as empty; any pick at all, for any missing product, turns Done green
        // and arms it.
        if (DataCommon.arrOrderReplace != null && DataCommon.arrOrderReplace.size() > 0) {
            doneButton.setTextColor(getActivity().getResources().getColor(R.color.colorGreenLight));
            doneButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.button_green_white));
            hasReplaceItems = true;
        } else {
            doneButton.setTextColor(getActivity().getResources().getColor(R.color.colorGrey));
            doneButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.button_gray_white));
            hasReplaceItems = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.frm_missing_products, container, false);
        prefs = getActivity().getSharedPreferences("Pref", Context.MODE_PRIVATE);
        prefs.edit();
        jsonHelper = new Gson();

        // Order matters: initViews creates the adapter and text views that the fetch's success
        // callback writes to, and prefs and jsonHelper must exist before loadAccount reads them.
        initViews(v);
        loadAccount();
        setupClickListeners();

        return v;
    }

    public void loadMissingProducts(int user_id, String apiToken, int grocery_id, int order_id) {
        // The dialog is non-cancellable and is dismissed on both success and error, so input stays
        // blocked for the whole fetch.
        PostProgressDialog loadingDialog2 = new PostProgressDialog(getActivity(), R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        loadingDialog2.setCancelable(false);
        loadingDialog2.show();

        OrderRepository orderRepository = new OrderRepository();
        orderRepository.getOrderListPaged(user_id, apiToken, grocery_id, order_id, new MissingProductResponse.MissingProductCallback() {
            @Override
            public void onSuccess(ArrayList<MissingProductModel> missingProducts, int code, String message) {
                loadingDialog2.dismiss();
                // Only counts above 1 use the plural: 3 gives "We have 3 missing products", 1
                // gives "We have 1 missing product", and 0 gives "We have 0 missing product".
                if (missingProducts.size() > 1) {
                    replaceCountText.setText("We have " + missingProducts.size() + " missing products");
                } else {
                    replaceCountText.setText("We have " + missingProducts.size() + " missing product");
                }
                adapter.addItems(missingProducts);
            }

            @Override
            public void onError(int code, String message) {
                // On error only the dialog closes; the list stays empty and no message is shown.
                loadingDialog2.dismiss();
            }
        });
    }
}
