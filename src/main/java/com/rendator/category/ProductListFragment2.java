/*
 * Shows a paged two-column grid of products for one category or sub-category, fetched from a
 * remote API and kept in step with the shared order list in DataCommon.arrOrder. onCreateView
 * binds the views and reads the category id argument, then setupList builds the adapter and
 * requests page 1, while setupListeners wires pull-to-refresh and scroll-to-bottom paging. Each
 * request goes through loadProducts, with filter values taken from the static fields of
 * CategoryItemsFragment when filterApplied is 1; its asynchronous callback appends results and
 * updates hasMore and loading, which gate the next page. The remaining public methods copy order
 * quantities onto the shown items and redraw the changed rows.
 */
package com.rendator.category;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.groxr.R;
import com.rendator.activity.CategoryActivity;
import com.rendator.adapter.CategoryAdapter2;
import com.rendator.adapter.ProductAdapter;
import com.rendator.api.ApiClient;
import com.rendator.api.ApiUtils;
import com.rendator.common.CRecyclerView;
import com.rendator.common.CommonValues;
import com.rendator.common.DataCommon;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.AccountModel;
import com.rendator.model.ListOrderModel;
import com.rendator.model.ProductModel;
import com.rendator.response.GetProductBySubCategoryResponse;
import com.rendator.util.ScrollUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class ProductListFragment2 extends Fragment {

    private SharedPreferences preferences;
    private AccountModel account;
    private com.google.gson.Gson gson;

    /**
     * Set from the "category_id" argument; 0 means sub-category mode, where
     * CategoryAdapter2.selectedCategoryId is sent as the sub-category id and 0 as the category id.
     */
    private int categoryId;
    /**
     * page is 1-based and advanced before each next-page request; pageSize is both the requested
     * page length and the yardstick for hasMore.
     */
    private int page, pageSize;
    private CRecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout loadingLayout;
    private ProductAdapter adapter;
    /**
     * True from the start of loadProducts until its callback runs; while set, scrolling to the
     * bottom asks for no further page.
     */
    private boolean loading;
    /**
     * Set true only when the last non-empty response held exactly pageSize items, since a shorter
     * page means the server has no more.
     */
    private boolean hasMore;
    /**
     * Handed to each new ProductAdapter; onResponse later reassigns it to the latest page's result
     * list.
     */
    private ArrayList<ProductModel> products = new ArrayList<>();

    /**
     * Kept across onCreateView calls so the layout is inflated once, while bindViews, setupList
     * and setupListeners still run on every call.
     */
    View rootView;
    private PostProgressDialog loadingDialog;
    private GridLayoutManager layoutManager;

    /**
     * Search text sent with every page request; searchProducts sets it and pull-to-refresh clears
     * it.
     */
    private String keyword = "";

    /**
     * Builds the adapter and grid, then requests page 1; when filterApplied is neither 0 nor 1, no
     * request is made and the grid stays empty.
     */
    private void setupList() {
        gson = new com.google.gson.Gson();
        // Read again in loadProducts for the stored "User" JSON, so it must be set before any
        // request.
        preferences = getActivity().getSharedPreferences("Pref", getActivity().MODE_PRIVATE);
        page = 1;
        pageSize = 40;
        refreshLayout.setColorSchemeResources(R.color.colorYellow);
        adapter = new ProductAdapter(getActivity(), products, 1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.RecycledViewPool viewPool = recyclerView.getRecycledViewPool();
        // Lets the pool hold up to 50 recycled holders of view type 0, so a scrolled grid can
        // reuse rows without inflating new ones.
        viewPool.setMaxRecycledViews(0, 50);
        recyclerView.setAdapter(adapter);

        layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Emptied before the first request, so page 1 is appended to an empty list.
        adapter.clearItems();
        // Example: with categoryId 0 and filterApplied 0, the selected sub-category id goes first
        // with category 0 and filter arguments 0, "", 0, 0, "", 0; with categoryId 12 the
        // sub-category slot is 0 and 12 is sent as the category.
        if (CategoryItemsFragment.filterApplied == 0) {
            if (categoryId == 0)
                loadProducts(CategoryAdapter2.selectedCategoryId, categoryId, CategoryActivity.groceryId, page, pageSize, keyword, 0, 0, "", 0, 0, "", 0);
            else
                loadProducts(0, categoryId, CategoryActivity.groceryId, page, pageSize, keyword, 0, 0, "", 0, 0, "", 0);
        } else if (CategoryItemsFragment.filterApplied == 1) {
            if (categoryId == 0)
                loadProducts(CategoryAdapter2.selectedCategoryId, categoryId, CategoryActivity.groceryId, page, pageSize, keyword, 0, CategoryItemsFragment.filterApplied, CategoryItemsFragment.filterKeyword, CategoryItemsFragment.filterMinPrice, CategoryItemsFragment.filterMaxPrice, CategoryItemsFragment.filterSortOrder, CategoryItemsFragment.filterRating);
            else
                loadProducts(0, categoryId, CategoryActivity.groceryId, page, pageSize, keyword, 0, CategoryItemsFragment.filterApplied, CategoryItemsFragment.filterKeyword, CategoryItemsFragment.filterMinPrice, CategoryItemsFragment.filterMaxPrice, CategoryItemsFragment.filterSortOrder, CategoryItemsFragment.filterRating);
        }

    }


    /**
     * Must run after setupList, because both listeners use the adapter and pageSize it sets.
     */
    private void setupListeners() {
        // Refresh restarts from page 1 with no keyword and no filter; setting the static
        // filterApplied to 0 also drops the filter for later paging and for any other reader of
        // that field.
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            adapter.clearItems();
            keyword = "";
            CategoryItemsFragment.filterApplied = 0;
            if (categoryId == 0)
                loadProducts(CategoryAdapter2.selectedCategoryId, categoryId, CategoryActivity.groceryId, page, pageSize, "", 0, 0, "", 0, 0, "", 0);
            else
                loadProducts(0, categoryId, CategoryActivity.groceryId, page, pageSize, "", 0, 0, "", 0, 0, "", 0);
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging fires only when ScrollUtils reports the list has reached its bottom, and
                // this check runs on every scroll event.
                if (ScrollUtils.isAtBottom(recyclerView)) {
                    // Example: with 40 items shown, hasMore true and loading false, page goes 1 to
                    // 2 and page 2 is requested with the same keyword and filter; later scroll
                    // events are ignored until the callback clears loading.
                    if (hasMore && !loading) {
                        page++;
                        if (CategoryItemsFragment.filterApplied == 0) {
                            if (categoryId == 0)
                                loadProducts(CategoryAdapter2.selectedCategoryId, categoryId, CategoryActivity.groceryId, page, pageSize, keyword, 0, 0, "", 0, 0, "", 0);
                            else
                                loadProducts(0, categoryId, CategoryActivity.groceryId, page, pageSize, keyword, 0, 0, "", 0, 0, "", 0);
                        } else if (CategoryItemsFragment.filterApplied == 1) {
                            if (categoryId == 0)
                                loadProducts(CategoryAdapter2.selectedCategoryId, categoryId, CategoryActivity.groceryId, page, pageSize, keyword, 0, CategoryItemsFragment.filterApplied, CategoryItemsFragment.filterKeyword, CategoryItemsFragment.filterMinPrice, CategoryItemsFragment.filterMaxPrice, CategoryItemsFragment.filterSortOrder, CategoryItemsFragment.filterRating);
                            else
                                loadProducts(0, categoryId, CategoryActivity.groceryId, page, pageSize, keyword, 0, CategoryItemsFragment.filterApplied, CategoryItemsFragment.filterKeyword, CategoryItemsFragment.filterMinPrice, CategoryItemsFragment.filterMaxPrice, CategoryItemsFragment.filterSortOrder, CategoryItemsFragment.filterRating);
                        }
                    }
                }
            }
        });
    }

    /**
     * With an empty order list every shown quantity is reset; otherwise only product ids from
     * non-combo lines are collected, so a product ordered just inside a combo shows as not
     * ordered.
     */
    public void syncOrderQuantities() {
        if (DataCommon.arrOrder.size() == 0) {
            clearOrderQuantities();
        } else {
            ArrayList<Integer> productIds = new ArrayList<>();
            for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
                if(DataCommon.arrOrder.get(i).isComboOffer != 1)
                productIds.add(DataCommon.arrOrder.get(i).getProduct_id());
            }
            applyOrderQuantities(productIds);
        }
    }

    /**
     * Only items with a positive count are reset and redrawn; the chosen unit goes back to the
     * first entry of lsUnit when that list is not empty.
     */
    public void clearOrderQuantities() {
        if (adapter != null && adapter.getItems() != null) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (adapter.getItems().get(i).getNumberItems() > 0) {
                    adapter.getItems().get(i).setNumberItems(0);
                    adapter.getItems().get(i).setUnitChoose((float) 0.0);
                    if (adapter.getItems().get(i).getLsUnit().size() > 0) {
                        adapter.getItems().get(i).setUnitProductId(adapter.getItems().get(i).getLsUnit().get(0).getId());
                    }
                 adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * The id is stored with putSerializable as a boxed Integer and read back in onCreateView with
     * getInt; passing 0 selects sub-category mode.
     */
    public static ProductListFragment2 newInstance(int category_id) {
        Bundle args = new Bundle();
        args.putSerializable("category_id", category_id);
        ProductListFragment2 fragment = new ProductListFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the first order line with this product id, combo or not, or null when there is none.
     */
    public ListOrderModel findOrder(int productId) {
        for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
            if (DataCommon.arrOrder.get(i).getProduct_id() == productId)
                return DataCommon.arrOrder.get(i);
        }
        return null;
    }

    /**
     * Like findOrder but skips combo-offer lines.
     */
    private ListOrderModel findPlainOrder(int productId) {
        for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
            if (DataCommon.arrOrder.get(i).getProduct_id() == productId && DataCommon.arrOrder.get(i).isComboOffer != 1)
                return DataCommon.arrOrder.get(i);
        }
        return null;
    }

    /**
     * Quantity of the first non-combo line for the product, or 0 when only combo lines or none
     * match.
     */
    public int getOrderQuantity(int productId) {
        for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
            if (DataCommon.arrOrder.get(i).getProduct_id() == productId && DataCommon.arrOrder.get(i).isComboOffer != 1)
                return DataCommon.arrOrder.get(i).getQuantity();
        }
        return 0;
    }

    /**
     * Updates only the first shown item with this id and returns; when the product is not in the
     * grid nothing changes. With a matching plain line, quantity, unit value and unit product id
     * come from it; otherwise the item is reset as in clearOrderQuantities.
     */
    public void updateProductQuantity(int productId) {
        if (adapter != null && adapter.getItems() != null) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                // Combo-offer lines are skipped; the first plain line with this product id is used.
                ListOrderModel od = findPlainOrder(productId);
                if (productId == adapter.getItems().get(i).getId()) {
                    if (od != null) {
                        adapter.getItems().get(i).setNumberItems(od.getQuantity());
                        adapter.getItems().get(i).setUnitChoose((float) od.getValueUnit());
                        adapter.getItems().get(i).setUnitProductId(od.getUnit_product_id());
                    } else {
                        adapter.getItems().get(i).setNumberItems(0);
                        adapter.getItems().get(i).setUnitChoose((float) 0);
                        if (adapter.getItems().get(i).getLsUnit().size() > 0){
                            adapter.getItems().get(i).setUnitProductId(adapter.getItems().get(i).getLsUnit().get(0).getId());
                        }
                    }
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Only forwards to the superclass; visibility changes trigger no loading here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Restarts the listing from page 1 with the new keyword while keeping the current filter. It
     * needs onCreateView to have run, since it uses refreshLayout and recyclerView, and it keeps
     * the layout manager already set on recyclerView.
     */
    public void searchProducts(String keyword) {
        this.page = 1;
        this.pageSize = 40;
        this.keyword = keyword;
        refreshLayout.setColorSchemeResources(R.color.colorYellow);
        this.adapter = new ProductAdapter(getActivity(), products, 1);
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.RecycledViewPool viewPool = recyclerView.getRecycledViewPool();
        viewPool.setMaxRecycledViews(0, 50);
        recyclerView.setAdapter(adapter);
        adapter.clearItems();
        if (CategoryItemsFragment.filterApplied == 0) {
            if (categoryId == 0)
                loadProducts(CategoryAdapter2.selectedCategoryId, categoryId, CategoryActivity.groceryId, page, pageSize, keyword, 0, 0, "", 0, 0, "", 0);
            else
                loadProducts(0, categoryId, CategoryActivity.groceryId, page, pageSize, keyword, 0, 0, "", 0, 0, "", 0);
        } else if (CategoryItemsFragment.filterApplied == 1) {
            if (categoryId == 0)
                loadProducts(CategoryAdapter2.selectedCategoryId, categoryId, CategoryActivity.groceryId, page, pageSize, keyword, 0, CategoryItemsFragment.filterApplied, CategoryItemsFragment.filterKeyword, CategoryItemsFragment.filterMinPrice, CategoryItemsFragment.filterMaxPrice, CategoryItemsFragment.filterSortOrder, CategoryItemsFragment.filterRating);
            else
                loadProducts(0, categoryId, CategoryActivity.groceryId, page, pageSize, keyword, 0, CategoryItemsFragment.filterApplied, CategoryItemsFragment.filterKeyword, CategoryItemsFragment.filterMinPrice, CategoryItemsFragment.filterMaxPrice, CategoryItemsFragment.filterSortOrder, CategoryItemsFragment.filterRating);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null)
            rootView = inflater.inflate(R.layout.frm_recycle, container, false);
        bindViews(rootView);
        // getArguments must be non-null here, which holds when the fragment is made through
        // newInstance.
        categoryId = getArguments().getInt("category_id");
        setupList();
        setupListeners();
        return rootView;
    }

    /**
     * Example: with productIds [5, 9], an item with id 7 showing 2 is reset to 0 and redrawn,
     * while item 5 takes the quantity of the first non-combo line for 5; only the count is copied,
     * not the unit.
     */
    public void applyOrderQuantities(ArrayList<Integer> productIds) {
        if (adapter != null && adapter.getItems() != null) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (!productIds.contains(adapter.getItems().get(i).getId())) {
                    if (adapter.getItems().get(i).getNumberItems() > 0) {
                        adapter.getItems().get(i).setNumberItems(0);
                        adapter.getItems().get(i).setUnitChoose((float) 0);
                        if (adapter.getItems().get(i).getLsUnit().size() > 0){
                            adapter.getItems().get(i).setUnitProductId(adapter.getItems().get(i).getLsUnit().get(0).getId());
                        }
                        adapter.notifyItemChanged(i);
                    }
                } else {
                    adapter.getItems().get(i).setNumberItems(getOrderQuantity(adapter.getItems().get(i).getId()));
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    private void bindViews(View rootView) {
        loadingLayout = rootView.findViewById(R.id.layoutLoading);
        // Made visible so the first request shows this inline loader; loadProducts opens the
        // full-screen dialog only once the loader is gone.
        loadingLayout.setVisibility(View.VISIBLE);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        refreshLayout = rootView.findViewById(R.id.swipeRefresh);
        TextView btnOk = rootView.findViewById(R.id.btnOk);
        rootView.findViewById(R.id.layoutCleanCut);
        RelativeLayout layoutEndless = rootView.findViewById(R.id.layoutEndless);
    }

    /**
     * The subCategoryId and categoryId pair is chosen by callers from the categoryId field; this
     * method sets loading, sends the request and leaves all list updates to the asynchronous
     * callback.
     */
    public void loadProducts(int subCategoryId, int categoryId, int grocerId, int page, int pageSize, String keyword,
                             int filterType, int filterApplied, String filterKeyword, int filterMinPrice, int filterMaxPrice,
                             String filterSortOrder, int filterRating) {
        loading = true;
        // After the first response has hidden the inline loader, each later request shows a
        // non-cancelable full-screen dialog, dismissed by either callback.
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingDialog = new PostProgressDialog(getActivity(), R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
        ApiUtils.ApiService apiService = ApiClient.getApiService();
        Call<GetProductBySubCategoryResponse> call;
        // When KEY_SCREEN_FAVORITES is 0, both the user id and customer_show are sent as 0.
        if (CommonValues.KEY_SCREEN_FAVORITES == 0) {
            call = apiService.getProductBySubCategory(0, 0, subCategoryId,
                    categoryId, grocerId, page, pageSize, keyword, filterType, filterApplied, filterKeyword, filterMinPrice,
                    filterMaxPrice, filterSortOrder, filterRating);
        }
        else {  // send the stored user's id when one is signed in
            // Both stay 0 unless the stored "User" JSON parses to an account whose id is positive,
            // in which case customer_show becomes 1.
            int user_id = 0;
            int customer_show = 0;
            String JSON_DATA = preferences.getString("User", "");
            account = gson.fromJson(JSON_DATA, AccountModel.class);
            if (account != null && account.id > 0) {
                user_id = account.id;
                customer_show = 1;
            }
            call = apiService.getProductBySubCategory(user_id, customer_show, subCategoryId, categoryId, grocerId,
                    page, pageSize, keyword, filterType, filterApplied, filterKeyword, filterMinPrice, filterMaxPrice,
                    filterSortOrder, filterRating);
        }
        call.enqueue(new Callback<GetProductBySubCategoryResponse>() {
            @Override
            public void onResponse(Call<GetProductBySubCategoryResponse> call, Response<GetProductBySubCategoryResponse> response) {
                // A null body or any status other than 200 adds nothing and leaves hasMore as it
                // was, but still stops the spinner and clears loading.
                if (response.body() != null && response.code() == 200) {
                    if (response.body().result.size() > 0) {
                        // Example: with pageSize 40, a page of 40 items sets hasMore true and a
                        // page of 25 sets it false; an empty page leaves it unchanged.
                        if (response.body().result.size() == pageSize)
                            hasMore = true;
                        else hasMore = false;
                        products = response.body().result;
                        ArrayList<ProductModel> productModels = response.body().result;
                        for (int i = 0; i < productModels.size(); i++) {
                            // Each item's type is set to 0 before it is appended to the adapter.
                            productModels.get(i).setType(0);
                        }
                        adapter.addItems(productModels);
                    }
                    refreshLayout.setRefreshing(false);
                    loading = false;
                } else {
                    refreshLayout.setRefreshing(false);
                    loading = false;
                }
                // Hidden after the first response of either kind, so every later request uses the
                // dialog instead.
                loadingLayout.setVisibility(View.GONE);
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            // The rollback is guarded by comparing with the current field, so a refresh or search
            // that reset page meanwhile is kept. Example: page 3 fails while the field is still 3,
            // it becomes 2, and the next scroll to the bottom asks for page 3 again.
            @Override
            public void onFailure(Call<GetProductBySubCategoryResponse> call, Throwable t) {
                // On failure of a later page the advanced page number is rolled back so it is requested again.
                if (page > 1 && ProductListFragment2.this.page == page)
                    ProductListFragment2.this.page = page - 1;
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                loading = false;
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }


}
