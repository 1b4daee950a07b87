/*
 * Shows the products of one category in a two-column grid, loaded 40 at a time from the product
 * API, with pull-to-refresh and load-more on scroll. The category id comes from the arguments
 * written by newInstance. setupList builds the adapter and requests page 1, and searchProducts
 * rebuilds the list for a keyword that later pages keep using. When CategoryItemsFragment's filter
 * flag is 1, its static filter values are sent with each request. Outside code can zero the count
 * and unit choice of rows through resetProductCount, or through syncOrderCounts for every product
 * in DataCommon.arrOrder.
 */
package com.rendator.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendator.activity.CategoryActivity;
import com.rendator.adapter.ProductAdapter;
import com.rendator.api.ApiClient;
import com.rendator.common.CRecyclerView;
import com.rendator.common.DataCommon;
import com.rendator.model.ProductModel;
import com.rendator.response.GetProductBySubCategoryResponse;
import com.rendator.util.ScrollUtils;
import com.groxr.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListFragment extends Fragment {

    private CRecyclerView recyclerView;
    private ProductAdapter adapter;
    /**
     * categoryId is passed as the first parameter, brandId, of every loadProducts call.
     */
    private int page, pageSize, categoryId;
    private SwipeRefreshLayout refreshLayout;
    /**
     * hasMore is true when the last non-empty page was full; loading blocks load-more while a
     * request is pending.
     */
    private boolean hasMore, loading;
    private ArrayList<ProductModel> products = new ArrayList<>();
    /**
     * Keyword reused by load-more pages; searchProducts sets it and refresh clears it.
     */
    private String searchKeyword = "";

    public ProductListFragment() {
        // Required empty public constructor
    }

    public static ProductListFragment newInstance(int categoryId) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();

        // Stored as a Serializable Integer and read back with getInt in onCreateView.
        args.putSerializable("category_id", categoryId);

        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View v) {
        recyclerView = v.findViewById(R.id.recycler_view);
        refreshLayout = v.findViewById(R.id.swipeRefresh);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frm_recycle, container, false);

        bindViews(v);

        // Read before setupList, which sends it with the first request.
        categoryId = getArguments().getInt("category_id");

        setupList();

        setupListeners();

        return v;
    }

    private void setupList() {
        page = 1;
        // With a page size of 40, a full page of 40 sets hasMore and any shorter page ends
        // load-more.
        pageSize = 40;
        refreshLayout.setColorSchemeResources(R.color.colorYellow);
        adapter = new ProductAdapter(getActivity(), products, 4);
        recyclerView.setAdapter(adapter);
        GridLayoutManager mLayoutManager =
                new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // Empties the shared products list through the adapter, so a rebuilt list starts empty.
        adapter.clearItems();

        // Only flag values 0 and 1 trigger a load: 1 adds the stored filter values, and 0 sends
        // them empty.
        if (CategoryItemsFragment.filterApplied == 0) {
            loadProducts(categoryId, 0, CategoryActivity.groceryId, page, pageSize, searchKeyword, 2, 0, "", 0, 0, "", 0);
        } else if (CategoryItemsFragment.filterApplied == 1) {
            loadProducts(categoryId, 0, CategoryActivity.groceryId, page, pageSize, searchKeyword, 2, CategoryItemsFragment.filterApplied, CategoryItemsFragment.filterKeyword, CategoryItemsFragment.filterMinPrice, CategoryItemsFragment.filterMaxPrice, CategoryItemsFragment.filterSortOrder, CategoryItemsFragment.filterRating);
        }
    }

    private void setupListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                adapter.clearItems();

                // Refresh drops both the filter, through the shared flag, and the keyword, since
                // it passes "" and clears searchKeyword so that later pages match.
                CategoryItemsFragment.filterApplied = 0;
                searchKeyword = "";
                loadProducts(categoryId, 0, CategoryActivity.groceryId, page, pageSize, "", 2, CategoryItemsFragment.filterApplied, "", 0, 0, "", 0);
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
                    // page is raised before the request; a failed request steps it back in
                    // onFailure, so the same page is asked for next time.
                    if (hasMore && !loading) {
                        page++;
                        if (CategoryItemsFragment.filterApplied == 0) {
                            loadProducts(categoryId, 0, CategoryActivity.groceryId, page, pageSize, searchKeyword, 2, CategoryItemsFragment.filterApplied, "", 0, 0, "", 0);
                        } else if (CategoryItemsFragment.filterApplied == 1) {
                            loadProducts(categoryId, 0, CategoryActivity.groceryId, page, pageSize, searchKeyword, 2, CategoryItemsFragment.filterApplied, CategoryItemsFragment.filterKeyword, CategoryItemsFragment.filterMinPrice, CategoryItemsFragment.filterMaxPrice, CategoryItemsFragment.filterSortOrder, CategoryItemsFragment.filterRating);
                        }
                    }
                }
            }
        });
    }

    /**
     * Finds the first row with this product id, zeroes its count and unit choice, and points its
     * unit product id at the first unit when the product has any units. If no row matches, nothing
     * changes.
     */
    public void resetProductCount(int productId) {
        if (adapter != null && adapter.getItems() != null) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (adapter.getItems().get(i).getId() == productId) {
                    adapter.getItems().get(i).setNumberItems(0);
                    adapter.getItems().get(i).setUnitChoose(0);
                    if (adapter.getItems().get(i).getLsUnit().size() > 0) {
                        adapter.getItems().get(i).setUnitProductId(adapter.getItems().get(i).getLsUnit().get(0).getId());
                    }
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Each entry in DataCommon.arrOrder resets its matching row to zero, so every ordered product
     * shown here loses its displayed count.
     */
    public void syncOrderCounts() {
        for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
            resetProductCount(DataCommon.arrOrder.get(i).getProduct_id());
        }
    }

    /**
     * Rebuilds the adapter and requests page 1 for the keyword. Keeping the keyword in
     * searchKeyword makes load-more pages use it too. As elsewhere, only filter flags 0 and 1 send
     * a request.
     */
    public void searchProducts(String keyword) {
        searchKeyword = keyword;
        page = 1;
        pageSize = 40;
        refreshLayout.setColorSchemeResources(R.color.colorYellow);
        adapter = new ProductAdapter(getActivity(), products, 4);
        recyclerView.setAdapter(adapter);
        GridLayoutManager mLayoutManager =
                new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        adapter.clearItems();

        if (CategoryItemsFragment.filterApplied == 0) {
            loadProducts(categoryId, 0, CategoryActivity.groceryId, page, pageSize, keyword, 2, 0, "", 0, 0, "", 0);
        } else if (CategoryItemsFragment.filterApplied == 1) {
            loadProducts(categoryId, 0, CategoryActivity.groceryId, page, pageSize, keyword, 2, CategoryItemsFragment.filterApplied, CategoryItemsFragment.filterKeyword, CategoryItemsFragment.filterMinPrice, CategoryItemsFragment.filterMaxPrice, CategoryItemsFragment.filterSortOrder, CategoryItemsFragment.filterRating);
        }
    }

    /**
     * Unlike the combo list, no progress dialog is shown; only the swipe indicator is stopped when
     * the call ends. page and pageSize are final copies that shadow the fields, so onFailure
     * compares the copy with ProductListFragment.this.page before stepping it back.
     */
    public void loadProducts(int brandId, int subCatId, int groceryId, final int page, final int pageSize, String keyword, int type, int filterApplied, String filterKeyword, int minPrice, int maxPrice, String sortOrder, int rating) {
        this.loading = true;

        ApiClient.getApiService().getProductBySubCategory(0, 0, brandId, subCatId, groceryId, page, pageSize, keyword, type, filterApplied, filterKeyword, minPrice, maxPrice, sortOrder, rating).enqueue(new Callback<GetProductBySubCategoryResponse>() {
            @Override
            public void onResponse(Call<GetProductBySubCategoryResponse> call, Response<GetProductBySubCategoryResponse> response) {
                if (response.body() != null && response.code() == 200) {
                    if (response.body().result.size() > 0) {
                        // With pageSize 40, 40 results set hasMore to true and 25 set it to false;
                        // an empty page adds nothing and leaves hasMore unchanged.
                        if (response.body().result.size() == pageSize) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        ArrayList<ProductModel> listItem = response.body().result;
                        for (int i = 0; i < listItem.size(); i++) {
                            // Items are tagged with type 2, the same type sent in the request.
                            listItem.get(i).setType(2);
                        }
                        adapter.addItems(listItem);
                    }

                    refreshLayout.setRefreshing(false);
                    loading = false;
                } else {
                    refreshLayout.setRefreshing(false);
                    loading = false;
                }
            }

            @Override
            public void onFailure(Call<GetProductBySubCategoryResponse> call, Throwable t) {
                // A failed later page is rolled back so it is requested again.
                if (page > 1 && ProductListFragment.this.page == page)
                    ProductListFragment.this.page = page - 1;
                refreshLayout.setRefreshing(false);
                loading = false;
            }
        });
    }
}
