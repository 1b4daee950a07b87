/*
 * Shows a two-column grid of offer products fetched page by page from the product API, with
 * keyword search, barcode search, pull-to-refresh and load-more on scroll. Each list reset (first
 * show, typed search, barcode result) clears the shared products list, builds a new ProductAdapter
 * and layout manager, then calls loadProducts for page 1. Scrolling to the bottom asks for the
 * next page while hasMore is set and no request is in flight. The filter values sent to the API
 * come from the static filter fields of CategoryItemsFragment. When the activity reports a data
 * change, loadComboItems copies the combo quantities found in DataCommon.arrOrder onto the visible
 * product rows.
 */
package com.rendator.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendator.activity.CategoryActivity;
import com.rendator.activity.ScannerActivity;
import com.rendator.adapter.CategoryAdapter2;
import com.rendator.adapter.ProductAdapter;
import com.rendator.api.ApiClient;
import com.rendator.common.CRecyclerView;
import com.rendator.common.CommonValues;
import com.rendator.common.DataCommon;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.ProductModel;
import com.rendator.response.GetProductBySubCategoryResponse;
import com.rendator.util.ScrollUtils;
import com.rendator.widget.CustomEditText;
import com.rendator.widget.DrawableClickListener;
import com.groxr.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own back, menu and scan buttons through onClick, and must be hosted by
 * CategoryActivity because onCreateView casts getActivity() to that type.
 */
public class ComboOfferFragment extends Fragment implements View.OnClickListener {

    private ImageView btnBack, btnMenu;
    private TextView tv_title;
    private CRecyclerView recyclerView;
    private CategoryActivity activity;
    private CustomEditText edt_search;
    private ImageView iv_scan_search;
    /**
     * page is the page number last requested, starting at 1, and pageSize is the request size, 20
     * here; together they drive both the API request and the hasMore test.
     */
    private int page, pageSize;
    private ProductAdapter adapter;
    /**
     * Backing list handed to every new ProductAdapter; it is cleared before each new adapter is
     * built, so a reset starts empty.
     */
    private ArrayList<ProductModel> products = new ArrayList<>();
    /**
     * Keyword sent with every page request, load-more pages included, so a search stays applied
     * while scrolling; an empty string means no keyword.
     */
    private String searchKeyword = "";
    /**
     * hasMore is true when the last non-empty page came back full; loading is set while a request
     * is in flight and blocks further load-more calls.
     */
    private boolean hasMore, loading;

    private SwipeRefreshLayout sw_refresh;
    /**
     * Created in bindSearchListeners and handed to ScannerActivity just before the scanner is
     * launched.
     */
    private ScannerActivity.ScannerResultListener scanListener;

    public ComboOfferFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty, so no state is passed in.
     */
    public static ComboOfferFragment newInstance() {
        ComboOfferFragment fragment = new ComboOfferFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses tv_title, sw_refresh and recyclerView, so it can only run after bindViews. It also
     * zeroes the shared selected category and sub-category ids, so code that reads them afterwards
     * sees no selection.
     */
    public void resetList() {
        // Reset the list and load the first page
        CategoryAdapter2.selectedCategoryId = 0;
        CommonValues.SUB_CATEGORY_ID = 0;

        page = 1;
        pageSize = 20;
        tv_title.setText(getResources().getString(R.string.name_offer));
        sw_refresh.setColorSchemeResources(R.color.colorYellow);

        // Cleared before the adapter is created, so the new adapter starts from an empty list.
        products.clear();
        adapter = new ProductAdapter(getActivity(), products, 2);
        GridLayoutManager mLayoutManager =
                new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        // Only filterApplied values 0 and 1 trigger a load: 0 sends empty filter values, 1 sends
        // the filter stored in CategoryItemsFragment, and any other value leaves the list empty.
        if (CategoryItemsFragment.filterApplied == 0) {
            loadProducts(0,0,CategoryActivity.groceryId, page, pageSize, searchKeyword, 1, CategoryItemsFragment.filterApplied, "", 0, 0, "", 0);
        } else if (CategoryItemsFragment.filterApplied == 1) {
            loadProducts(0,0,CategoryActivity.groceryId, page, pageSize, searchKeyword, 1, CategoryItemsFragment.filterApplied, CategoryItemsFragment.filterKeyword, CategoryItemsFragment.filterMinPrice, CategoryItemsFragment.filterMaxPrice, CategoryItemsFragment.filterSortOrder, CategoryItemsFragment.filterRating);
        }
    }

    private void bindViews(View v) {
        btnBack = v.findViewById(R.id.btn_back);
        btnMenu = v.findViewById(R.id.btn_menu);
        tv_title = v.findViewById(R.id.tv_title_category);
        recyclerView = v.findViewById(R.id.recycler_view);
        edt_search = v.findViewById(R.id.edt_search);
        iv_scan_search = v.findViewById(R.id.iv_search_code);
        sw_refresh = v.findViewById(R.id.sw_refresh);
    }

    private void bindSearchListeners() {
        btnBack.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        iv_scan_search.setOnClickListener(this);
        edt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query shows the search icon on the right, and any text shows the cancel
                // icon that the drawable click listener below uses to clear the field.
                if (s.toString().matches("")) {
                    edt_search.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null
                            , getResources().getDrawable(R.drawable.ic_search), null);
                } else {
                    edt_search.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null
                            , getResources().getDrawable(R.drawable.ic_cancel_search), null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_search.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onClick(DrawableClickListener.DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        // Tapping the right icon on an empty or blank field does nothing.
                        // Otherwise the text is cleared, which also fires onTextChanged and
                        // restores the search icon. The list is not reloaded here.
                        if (edt_search.getText().toString().trim().matches("")) {

                        } else {
                            edt_search.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null
                                    , getResources().getDrawable(R.drawable.ic_search), null);
                            edt_search.setText("");
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action with non-blank text starts a search. Returning true
                // consumes the action, and false lets the editor handle it as usual.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!edt_search.getText().toString().trim().matches("")) {
                        page = 1;
                        pageSize = 20;
                        // Stored trimmed, so load-more pages reuse exactly this keyword.
                        searchKeyword = edt_search.getText().toString().trim();

                        tv_title.setText(getResources().getString(R.string.name_combo_offer));
                        products.clear();
                        adapter = new ProductAdapter(getActivity(), products, 2);
                        GridLayoutManager mLayoutManager =
                                new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setAdapter(adapter);
                        if (CategoryItemsFragment.filterApplied == 0) {
                            loadProducts(0,0,CategoryActivity.groceryId, page, pageSize, searchKeyword, 1, CategoryItemsFragment.filterApplied, "", 0, 0, "", 0);
                        } else if (CategoryItemsFragment.filterApplied == 1) {
                            loadProducts(0,0,CategoryActivity.groceryId, page, pageSize, searchKeyword, 1, CategoryItemsFragment.filterApplied, CategoryItemsFragment.filterKeyword, CategoryItemsFragment.filterMinPrice, CategoryItemsFragment.filterMaxPrice, CategoryItemsFragment.filterSortOrder, CategoryItemsFragment.filterRating);
                        }

                        return true;
                    }
                }
                return false;
            }
        });

        edt_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The scan icon is made visible on every focus change, whether focus is gained or
                // lost.
                iv_scan_search.setVisibility(View.VISIBLE);
            }
        });

        // Installs a no-op cart listener through ProductAdapter's static setter, so cart updates
        // from this list trigger nothing in this fragment.
        ProductAdapter.setListener(new ProductAdapter.OrderListener() {
            @Override
            public void onCartUpdated(int size) {
            }
        });

        // The scanned code becomes the search keyword and the list is rebuilt from page 1, the
        // same way as a typed search.
        scanListener = new ScannerActivity.ScannerResultListener() {
            @Override
            public void onBarcodeScanned(String code) {
                page = 1;
                pageSize = 20;
                searchKeyword = code;

                tv_title.setText(getResources().getString(R.string.name_offer));
                products.clear();
                adapter = new ProductAdapter(getActivity(), products, 2);
                GridLayoutManager mLayoutManager =
                        new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(adapter);
                if (CategoryItemsFragment.filterApplied == 0) {
                    loadProducts(0,0,CategoryActivity.groceryId, page, pageSize, searchKeyword, 1, CategoryItemsFragment.filterApplied, "", 0, 0, "", 0);
                } else if (CategoryItemsFragment.filterApplied == 1) {
                    loadProducts(0,0,CategoryActivity.groceryId, page, pageSize, searchKeyword, 1, CategoryItemsFragment.filterApplied, CategoryItemsFragment.filterKeyword, CategoryItemsFragment.filterMinPrice, CategoryItemsFragment.filterMaxPrice, CategoryItemsFragment.filterSortOrder, CategoryItemsFragment.filterRating);
                }
            }
        };

        // Each data change reported by the activity re-marks combo quantities on the current rows
        // without a network call.
        CategoryActivity.setDataChangeListener(new CategoryActivity.DataChangeListener() {
            @Override
            public void onDataChanged() {
                loadComboItems();
            }
        });

        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the keyword and the shared filter flag, so the reload is
                // unfiltered; pageSize keeps its current value.
                page = 1;
                searchKeyword = "";
                // Empties the current adapter in place instead of creating a new one.
                adapter.clearItems();
                CategoryItemsFragment.filterApplied = 0;
                loadProducts(0,0,CategoryActivity.groceryId, page, pageSize, searchKeyword, 1, CategoryItemsFragment.filterApplied, "", 0, 0, "", 0);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (ScrollUtils.isAtBottom(recyclerView)) {
                    // loading stops page from being raised again and again while scroll events
                    // keep arriving at the bottom. page is raised before the request, and
                    // onFailure in loadProducts steps it back if that request fails.
                    if (hasMore && !loading) {
                        page++;
                        if (CategoryItemsFragment.filterApplied == 0) {
                            loadProducts(0,0,CategoryActivity.groceryId, page, pageSize, searchKeyword, 1, CategoryItemsFragment.filterApplied, "", 0, 0, "", 0);
                        } else if (CategoryItemsFragment.filterApplied == 1) {
                            loadProducts(0,0,CategoryActivity.groceryId, page, pageSize, searchKeyword, 1, CategoryItemsFragment.filterApplied, CategoryItemsFragment.filterKeyword, CategoryItemsFragment.filterMinPrice, CategoryItemsFragment.filterMaxPrice, CategoryItemsFragment.filterSortOrder, CategoryItemsFragment.filterRating);
                        }
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frm_category_items_combo_offer, container, false);

        // The activity reference is used for back navigation, the scanner intent and the progress
        // dialog.
        activity = (CategoryActivity) getActivity();

        // Must run before resetList, which reads the bound views.
        bindViews(v);

        resetList();

        bindSearchListeners();

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                activity.onBackPressed();
                break;
            case R.id.btn_menu:
                CategoryActivity.drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.iv_search_code:
                // The listener is registered before the scanner starts, so the scanner has
                // somewhere to report a scanned code.
                ScannerActivity.setResultListener(scanListener);
                Intent intentScanCode = new Intent(activity, ScannerActivity.class);
                startActivityForResult(intentScanCode, 1011);
                break;
        }
    }

    /**
     * Searches DataCommon.arrOrder in order for the first entry with this product id and
     * isComboOffer equal to 1, and returns that entry's quantity. It returns 0 when there is no
     * such entry, so non-combo order lines for the same product are ignored.
     */
    public int getComboQuantity(int mProductId) {
        for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
            if (DataCommon.arrOrder.get(i).getProduct_id() == mProductId && DataCommon.arrOrder.get(i).isComboOffer == 1) {
                return DataCommon.arrOrder.get(i).getQuantity();
            }
        }
        return 0;
    }

    /**
     * Sets every row count above zero back to 0 and notifies only those rows, so unchanged rows
     * are not rebound.
     */
    public void clearProductCounts() {
        if (adapter != null && adapter.getItems() != null) {
            for (int j = 0; j < adapter.getItems().size(); j++) {
                if (adapter.getItems().get(j).getNumberItems() > 0) {
                    adapter.getItems().get(j).setNumberItems(0);
                    adapter.notifyItemChanged(j);
                }
            }
        }
    }

    /**
     * Rows whose id is in productIds get their combo quantity from the order, and every other row
     * with a count is reset to 0. Example: ids [7] with rows 7 and 9, where row 9 has count 3,
     * sets row 7 to its combo quantity and row 9 to 0.
     */
    public void markComboProducts(ArrayList<Integer> productIds) {
        if (adapter != null && adapter.getItems() != null) {
            for (int j = 0; j < adapter.getItems().size(); j++) {
                if (productIds.contains(adapter.getItems().get(j).getId())) {
                    adapter.getItems().get(j).setNumberItems(getComboQuantity(adapter.getItems().get(j).getId()));
                    adapter.notifyItemChanged(j);
                } else {
                    if (adapter.getItems().get(j).getNumberItems() > 0) {
                        adapter.getItems().get(j).setNumberItems(0);
                        adapter.notifyItemChanged(j);
                    }
                }
            }
        }
    }

    /**
     * An empty order clears all counts at once. Otherwise the product ids of combo order entries
     * are collected, duplicates included, and applied by markComboProducts.
     */
    public void loadComboItems() {
        if (DataCommon.arrOrder.size() == 0) {
            clearProductCounts();
            return;
        }

        ArrayList<Integer> mComboProductIds = new ArrayList<>();
        for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
            if (DataCommon.arrOrder.get(i).isComboOffer == 1) {
                mComboProductIds.add(DataCommon.arrOrder.get(i).getProduct_id());
            }
        }
        markComboProducts(mComboProductIds);
    }

    /**
     * page and pageSize are final copies captured by the callback and shadow the fields of the
     * same name, which is why the failure path compares against ComboOfferFragment.this.page. A
     * non-cancelable progress dialog covers the screen until a response or a failure arrives.
     */
    public void loadProducts(int brandId,int subCatId,int groceryId, final int page, final int pageSize, String keyword, int type, int filterApplied, String filterKeyword, int minPrice, int maxPrice, String sortOrder, int rating) {
        final PostProgressDialog loadingDialog = new PostProgressDialog(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        this.loading = true;

        // The type argument and the filter values are passed straight through to the API call.
        ApiClient.getApiService().getProductBySubCategory(0, 0, brandId, subCatId, groceryId, page, pageSize, keyword, type, filterApplied, filterKeyword, minPrice, maxPrice, sortOrder, rating).enqueue(new Callback<GetProductBySubCategoryResponse>() {
            @Override
            public void onResponse(Call<GetProductBySubCategoryResponse> call, Response<GetProductBySubCategoryResponse> response) {
                sw_refresh.setRefreshing(false);
                loadingDialog.dismiss();
                if (response.body() != null && response.code() == 200) {
                    // hasMore is set only for a non-empty page. With pageSize 20, a page of 20
                    // results sets it to true and a page of 13 sets it to false; an empty page
                    // adds nothing.
                    if (response.body().result.size() > 0) {
                        if (response.body().result.size() == pageSize) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        ArrayList<ProductModel> listItem = response.body().result;
                        for (int i = 0; i < listItem.size(); i++) {
                            // Each item is tagged with type 1, the same type sent in the request,
                            // before it is appended.
                            listItem.get(i).setType(1);
                        }
                        // addItems appends, so later pages extend the list built since the last
                        // reset.
                        adapter.addItems(listItem);
                    }

                    sw_refresh.setRefreshing(false);
                    loading = false;
                } else {
                    sw_refresh.setRefreshing(false);
                    loading = false;
                }
            }

            @Override
            public void onFailure(Call<GetProductBySubCategoryResponse> call, Throwable t) {
                // A failed later page is rolled back so it is requested again.
                if (page > 1 && ComboOfferFragment.this.page == page)
                    ComboOfferFragment.this.page = page - 1;
                loadingDialog.dismiss();
                sw_refresh.setRefreshing(false);
                loading = false;
            }
        });
    }
}
