/*
 * Shows flash-sale products in a two-column grid with a countdown, and removes itself from the
 * fragment back stack when the countdown ends. Products load once from onCreateView with fixed
 * query values. Each card's quantity mirrors the combo-offer entries in the shared
 * DataCommon.arrOrder list, resynced whenever CategoryActivity reports a data change. It uses
 * android.app.Fragment and the activity's platform fragment manager for closing.
 */
package com.rendator.category;

import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendator.activity.CategoryActivity;
import com.rendator.adapter.BaseRecyclerAdapter;
import com.rendator.adapter.CategoryItemsAdapter;
import com.rendator.api.ApiClient;
import com.rendator.common.CRecyclerView;
import com.rendator.common.DataCommon;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.ProductModel;
import com.rendator.response.GetProductBySubCategoryResponse;
import com.groxr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FlashSaleFragment extends Fragment {
    private CRecyclerView recyclerView;
    private TextView timerText, closeButton;
    private CategoryItemsAdapter adapter;

    private void loadFlashSale() {
        // Following loadProducts' parameter order: category 0, sub-category 0, the current
        // grocery, page 1, page size 1000, no name, sort type 3, sort 0, no brands, price bounds 0
        // and 0, no tag, type 0.
        loadProducts(0, 0, CategoryActivity.groceryId, 1, 1000, "", 3, 0, "", 0, 0, "", 0);
    }

    private void setupListeners() {
        closeButton.setOnClickListener(v -> {
            // Closing pops the top entry of the activity's platform back stack.
            getActivity().getFragmentManager().popBackStack();
        });

        // Registered through a static setter on CategoryActivity.
        CategoryActivity.setDataChangeListener(new CategoryActivity.DataChangeListener() {
            @Override
            public void onDataChanged() {
                refreshComboSelection();
            }
        });
    }

    public FlashSaleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_flash_sale, container, false);
        initViews(view);
        loadFlashSale();
        setupListeners();
        return view;
    }

    public void refreshComboSelection() {
        // With no orders the id list is empty, so every card with a quantity above 0 is reset to
        // 0.
        if (DataCommon.arrOrder.size() == 0) {
            updateComboQuantities(new ArrayList<Integer>());
        } else {
            ArrayList<Integer> arrComboId = new ArrayList<>();
            for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
                // Only orders flagged isComboOffer == 1 count; other orders for the same product
                // are ignored.
                if (DataCommon.arrOrder.get(i).isComboOffer == 1) {
                    arrComboId.add(DataCommon.arrOrder.get(i).getProduct_id());
                }
            }

            updateComboQuantities(arrComboId);
        }
    }

    private void initViews(View view) {
        timerText = (TextView) view.findViewById(R.id.txtTimeClose);
        closeButton = (TextView) view.findViewById(R.id.btnClose);
        recyclerView = (CRecyclerView) view.findViewById(R.id.recycler_view);
        // detailFragmentArg is passed both to this adapter and as the first argument of the
        // flash-sale request.
        adapter = new CategoryItemsAdapter(getActivity(), new ArrayList<>(), CategoryActivity.detailFragmentArg);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void updateComboQuantities(ArrayList<Integer> ids) {
        // A local of the base adapter type that shadows the field, used for its getItems list.
        BaseRecyclerAdapter<ProductModel, ?> adapter = this.adapter;
        if (adapter != null && adapter.getItems() != null) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                // Example: ids [5] and cards with ids 5 and 8 give card 5 the quantity from
                // getComboQuantity(5) and redraw it; card 8 is set to 0 and redrawn only if it was
                // above 0.
                if (!ids.contains(adapter.getItems().get(i).getId())) {
                    if (adapter.getItems().get(i).getNumberItems() > 0) {
                        adapter.getItems().get(i).setNumberItems(0);
                        adapter.notifyItemChanged(i);
                    }
                } else {
                    // Cards whose id is in the list are always redrawn, even when the quantity did
                    // not change.
                    adapter.getItems().get(i).setNumberItems(getComboQuantity(adapter.getItems().get(i).getId()));
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Returns the quantity of the first combo-offer order for this product, or 0 if there is none.
     */
    public int getComboQuantity(int id) {
        for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
            if (DataCommon.arrOrder.get(i).getProduct_id() == id && DataCommon.arrOrder.get(i).isComboOffer == 1) {
                return DataCommon.arrOrder.get(i).getQuantity();
            }
        }
        return 0;
    }

    public void loadProducts(int categoryId, int subCategoryId,
                             int storeId, int page, int pageSize,
                             String name, int sortType, int sort,
                             String listBrandId, int minPrice, int maxPrice,
                             String tag, final int type) {

        final PostProgressDialog loadingDialog = new PostProgressDialog(getActivity(),
                R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        ApiClient.getApiService().getFlashSaleProducts(CategoryActivity.detailFragmentArg, categoryId,
                subCategoryId, storeId, page, pageSize, name, sortType,
                sort, listBrandId, minPrice, maxPrice, tag, type).enqueue(new Callback<GetProductBySubCategoryResponse>() {
            @Override
            public void onResponse(Call<GetProductBySubCategoryResponse> call, Response<GetProductBySubCategoryResponse> response) {
                // The dialog is dismissed before the body is checked, so every response closes it.
                loadingDialog.dismiss();
                if (response.body() != null && response.code() == 200 && response.body().result.size() > 0) {
                    ArrayList<ProductModel> items = response.body().result;
                    for (int i = 0; i < items.size(); i++) {
                        // Each product is given type 5 before it reaches the adapter.
                        items.get(i).setType(5);
                    }
                    adapter.addItems(items);

                    // set countdown timer
                    long timer = 60 * items.get(0).flash_sale_time * 1000;
                    CountDownTimer countDownTimer = new CountDownTimer(timer, 1000) {
                        public void onTick(long millisUntilFinished) {
                            String time = "";
                            // Example: 5,400,000 ms is over an hour, so it shows hours 1, minutes
                            // 90 - 60 = 30, seconds 5400 - 5400 = 0, giving "01:30:00"; 754,000 ms
                            // shows minutes 12 and seconds 754 - 720 = 34, giving "12:34".
                            if (millisUntilFinished > 3600000) {
                                time = String.format("%02d:%02d:%02d",
                                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                            } else {
                                time = String.format("%02d:%02d",
                                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                            }
                            timerText.setText("Ends in " + time + " minutes");
                        }

                        public void onFinish() {
                            // Shows "00:00" as the end state of the countdown.
                            String time = String.format("%02d:%02d", 0, 0);
                            timerText.setText("Ends in " + time + " minutes");
                            // getActivity() returns null once the fragment is detached; the catch
                            // swallows that and any other failure during the pop.
                            try {
                                getActivity().getFragmentManager().popBackStack();
                            } catch (Exception ex) {
                            }
                        }

                    }.start();
                }
            }

            @Override
            public void onFailure(Call<GetProductBySubCategoryResponse> call, Throwable t) {
                loadingDialog.dismiss();
            }
        });
    }
}
