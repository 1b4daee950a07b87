/*
 * Shows a two-column grid of products for one category or sub category, fetched page by page
 * through ApiClient and kept in line with the cart in DataCommon.arrOrder. Views must be bound
 * before setupList and setupListeners run. Each request path (first load, pull-to-refresh, keyword
 * filter, scrolling to the end) goes through requestProducts with the same category branching and
 * reads the shared filter state in CategoryItemsFragment. The loading flag, hasMore and
 * currentCall decide when scrolling may fetch another page. Responses that are no longer the
 * latest call are dropped.
 */
package com.rendator.category;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rendator.activity.CategoryActivity;
import com.rendator.adapter.CategoryAdapter2;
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

public class ProductListFragment3 extends android.support.v4.app.Fragment {
    private RelativeLayout loadingLayout;
    private CRecyclerView recyclerView;
    private ProductAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * The same list object is handed to every ProductAdapter this fragment creates, so a new
     * adapter starts from whatever the list already holds until clearItems runs.
     */
    private ArrayList<ProductModel> products = new ArrayList<>();

    /**
     * page is 1-based and is raised by one for each scroll-triggered request; pageSize is set to
     * 40 in setupList and filterByKeyword.
     */
    private int categoryId, page, pageSize;
    /**
     * loading is true while a request is outstanding. hasMore starts false, so scrolling fetches
     * more only after a response has returned a full page.
     */
    private boolean loading, hasMore;
    /**
     * Holds the most recent request, so callbacks of earlier requests can tell they are stale and
     * do nothing.
     */
    private Call<GetProductBySubCategoryResponse> currentCall;
    /**
     * Sent as the keyword of every request. filterByKeyword sets it and pull-to-refresh resets it
     * to empty.
     */
    private String keyword = "";

    /**
     * Resets paging to page 1, fits a fresh adapter and grid, empties the list and asks for the
     * first page.
     */
    private void setupList() {
        page = 1;
        pageSize = 40;
        adapter = new ProductAdapter(getActivity(), products, 2);
        recyclerView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.clearItems();

        // Only filter values 0 and 1 lead to a request. With 0 the filter fields go out as empty
        // strings and zeros; with 1 the values stored in CategoryItemsFragment are sent.
        if (CategoryItemsFragment.filterApplied == 0) {
            // A categoryId of 0 means a whole category: CategoryAdapter2.selectedCategoryId goes
            // out as category and 0 as sub category. For example, categoryId 12 sends category 0
            // and sub category 12.
            if (this.categoryId == 0) {
                requestProducts(CategoryAdapter2.selectedCategoryId, this.categoryId, CategoryActivity.groceryId, this.page, pageSize,
                        keyword, 1, 0, "", 0, 0,  "", 0);
            } else {
                requestProducts(0, this.categoryId, CategoryActivity.groceryId, this.page, pageSize,
                        keyword, 1, 0, "", 0, 0,"", 0);
            }

        } else if (CategoryItemsFragment.filterApplied == 1) {
            if (this.categoryId == 0) {
                requestProducts(CategoryAdapter2.selectedCategoryId, this.categoryId, CategoryActivity.groceryId, this.page, pageSize,
                        keyword, 1, CategoryItemsFragment.filterApplied, CategoryItemsFragment.filterKeyword, CategoryItemsFragment.filterMinPrice, CategoryItemsFragment.filterMaxPrice, CategoryItemsFragment.filterSortOrder, CategoryItemsFragment.filterRating);
            } else {
                requestProducts(0, this.categoryId, CategoryActivity.groceryId, this.page, pageSize,
                        keyword, 1, CategoryItemsFragment.filterApplied, CategoryItemsFragment.filterKeyword, CategoryItemsFragment.filterMinPrice, CategoryItemsFragment.filterMaxPrice, CategoryItemsFragment.filterSortOrder, CategoryItemsFragment.filterRating);
            }

        }
        // Only sets the colour of the refresh spinner; it does not depend on the request above.
        swipeRefresh.setColorSchemeResources(R.color.colorYellow);
    }

    private void setupListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 1 with no keyword, and it also switches the
                // shared filter off, so later scroll requests are unfiltered too.
                page = 1;
                adapter.clearItems();
                keyword = "";
                CategoryItemsFragment.filterApplied = 0;
                if (categoryId == 0) {
                    requestProducts(CategoryAdapter2.selectedCategoryId, categoryId, CategoryActivity.groceryId, page, pageSize,
                            keyword, 1, 0, "", 0, 0, "", 0);
                } else {
                    requestProducts(0, categoryId, CategoryActivity.groceryId, page, pageSize,
                            keyword, 1, 0, "", 0, 0, "", 0);
                }

            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the end of the list is reached
                if (!ScrollUtils.isAtBottom(recyclerView)) return;
                // hasMore stays false after a short page, so scrolling past the last partial page
                // sends nothing.
                if (!hasMore) return;
                // Blocks a second request for the same page while onScrolled keeps firing during
                // one fetch.
                if (loading) return;

                // page is raised before the request and lowered again on failure, so a failed
                // page is requested again on the next scroll.
                page++;
                // Uses the same branching as setupList, so each later page keeps the category and
                // filter of the first one.
                if (CategoryItemsFragment.filterApplied == 0) {
                    if (categoryId == 0) {
                        requestProducts(CategoryAdapter2.selectedCategoryId, categoryId, CategoryActivity.groceryId, page, pageSize,
                                keyword, 1, 0, "", 0, 0,  "", 0);
                    } else {
                        requestProducts(0, categoryId, CategoryActivity.groceryId, page, pageSize,
                                keyword, 1, 0, "", 0, 0,  "", 0);
                    }
                } else if (CategoryItemsFragment.filterApplied == 1) {
                    if (categoryId == 0) {
                        requestProducts(CategoryAdapter2.selectedCategoryId, categoryId, CategoryActivity.groceryId, page, pageSize,
                                keyword, 1, CategoryItemsFragment.filterApplied, CategoryItemsFragment.filterKeyword, CategoryItemsFragment.filterMinPrice, CategoryItemsFragment.filterMaxPrice, CategoryItemsFragment.filterSortOrder, CategoryItemsFragment.filterRating);
                    } else {
                        requestProducts(0, categoryId, CategoryActivity.groceryId, page, pageSize,
                                keyword, 1, CategoryItemsFragment.filterApplied, CategoryItemsFragment.filterKeyword, CategoryItemsFragment.filterMinPrice, CategoryItemsFragment.filterMaxPrice, CategoryItemsFragment.filterSortOrder, CategoryItemsFragment.filterRating);
                    }
                }
            }
        });
    }

    /**
     * Brings the shown quantities in line with the current order,
     * ignoring combo offers.
     */
    public void syncCartState() {
        // An empty order clears every shown quantity. Otherwise only non-combo entries are
        // collected, so a product ordered only as a combo offer shows 0 here.
        if (DataCommon.arrOrder.size() == 0) {
            resetCartItems();
        } else {
            ArrayList<Integer> ids = new ArrayList<>();
            for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
                if (DataCommon.arrOrder.get(i).isComboOffer != 1) {
                    ids.add(DataCommon.arrOrder.get(i).getProduct_id());
                }
            }
            updateSelection(ids);
        }
    }

    /**
     * Sets each item that shows a quantity back to 0, resets its unit choice to index 0 and its
     * unit product id to the first unit when there is one. Only changed rows are redrawn.
     */
    public void resetCartItems() {
        if (adapter == null || adapter.getItems() == null) {
            return;
        }

        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (adapter.getItems().get(i).getNumberItems() > 0) {
                adapter.getItems().get(i).setNumberItems(0);
                adapter.getItems().get(i).setUnitChoose(0);

                if (adapter.getItems().get(i).getLsUnit().size() > 0) {
                    adapter.getItems().get(i).setUnitProductId(adapter.getItems().get(i).getLsUnit().get(0).getId());
                }

                adapter.notifyItemChanged(i);
            }
        }
    }


    /**
     * The id is stored in the arguments bundle under category_id, and onCreateView reads it from
     * there.
     */
    public static ProductListFragment3 newInstance(int categoryId) {
        Bundle bundle = new Bundle();
        bundle.putInt("category_id", categoryId);
        ProductListFragment3 fragment = new ProductListFragment3();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the quantity of the first non-combo order entry with this product id, or 0 when
     * there is none.
     */
    public int getOrderedQuantity(int id) {
        // Combo offers are counted separately and do not belong to this grid.
        int quantity = 0;
        for (int i = 0; i < DataCommon.arrOrder.size(); i++) {
            if (DataCommon.arrOrder.get(i).getProduct_id() == id
                    && DataCommon.arrOrder.get(i).isComboOffer != 1) {
                quantity = DataCommon.arrOrder.get(i).getQuantity();
                break;
            }
        }
        return quantity;
    }

    private void bindViews(View view) {
        loadingLayout = (RelativeLayout) view.findViewById(R.id.layoutLoading);
        // Stays visible until the first callback of the latest request hides it, whatever the
        // outcome.
        loadingLayout.setVisibility(View.VISIBLE);
        recyclerView = (CRecyclerView) view.findViewById(R.id.recycler_view);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_recycle, container, false);
        // Throws if the fragment was not created through newInstance or given other arguments,
        // since getArguments would then be null.
        categoryId = getArguments().getInt("category_id");
        bindViews(view);
        // bindViews must come first: setupList and setupListeners use recyclerView and
        // swipeRefresh.
        setupList();
        setupListeners();
        return view;
    }


    /**
     * Reloads the grid from page 1 with the given keyword, building a new adapter and layout
     * manager as setupList does. The keyword stays in the field for later scroll pages until a
     * refresh clears it.
     */
    public void filterByKeyword(String keyword) {
        page = 1;
        pageSize = 40;
        this.keyword = keyword;
        adapter = new ProductAdapter(getActivity(), products, 2);
        recyclerView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.clearItems();

        if (CategoryItemsFragment.filterApplied == 0) {
            if (this.categoryId == 0) {
                requestProducts(CategoryAdapter2.selectedCategoryId, this.categoryId, CategoryActivity.groceryId, this.page, pageSize,
                        keyword, 1, 0, "", 0, 0,  "", 0);
            } else {
                requestProducts(0, this.categoryId, CategoryActivity.groceryId, this.page, pageSize,
                        keyword, 1, 0, "", 0, 0, "", 0);
            }

        } else if (CategoryItemsFragment.filterApplied == 1) {
            if (this.categoryId == 0) {
                requestProducts(CategoryAdapter2.selectedCategoryId, this.categoryId, CategoryActivity.groceryId, this.page, pageSize,
                        keyword, 1, CategoryItemsFragment.filterApplied, CategoryItemsFragment.filterKeyword, CategoryItemsFragment.filterMinPrice, CategoryItemsFragment.filterMaxPrice, CategoryItemsFragment.filterSortOrder, CategoryItemsFragment.filterRating);
            } else {
                requestProducts(0, this.categoryId, CategoryActivity.groceryId, this.page, pageSize,
                        keyword, 1, CategoryItemsFragment.filterApplied, CategoryItemsFragment.filterKeyword, CategoryItemsFragment.filterMinPrice, CategoryItemsFragment.filterMaxPrice, CategoryItemsFragment.filterSortOrder, CategoryItemsFragment.filterRating);
            }

        }
        swipeRefresh.setColorSchemeResources(R.color.colorYellow);
    }

    /**
     * Items whose id is not in ids and that show a quantity are reset to 0 with their unit choice
     * reset. Items whose id is in ids take their quantity from the order through
     * getOrderedQuantity and are always redrawn.
     */
    public void updateSelection(ArrayList<Integer> ids) {
        if (adapter == null || adapter.getItems() == null) {
            return;
        }

        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (!ids.contains(adapter.getItems().get(i).getId())) {
                if (adapter.getItems().get(i).getNumberItems() > 0) {
                    adapter.getItems().get(i).setNumberItems(0);
                    adapter.getItems().get(i).setUnitChoose(0);

                    if (adapter.getItems().get(i).getLsUnit().size() > 0) {
                        adapter.getItems().get(i).setUnitProductId(adapter.getItems().get(i).getLsUnit().get(0).getId());
                    }

                    adapter.notifyItemChanged(i);
                }
            } else {
                // getOrderedQuantity skips combo entries, so this matches the ids collected in
                // syncCartState.
                adapter.getItems().get(i).setNumberItems(getOrderedQuantity(adapter.getItems().get(i).getId()));
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Sets loading before the call; every callback path of the latest call clears it again so
     * scrolling can request more.
     */
    public void requestProducts(int categoryId, int subCategoryId, final int groceryId, final int page, final int pageSize, String keyword,
                                final int type, int filterApplied, String keywordFilter, int minPrice, int maxPrice, String sortOrder, int rating) {
        // Set before the call so the scroll listener cannot start another page while this one is
        // on its way.
        loading = true;

        final Call<GetProductBySubCategoryResponse> request = ApiClient.getApiService().getProductBySubCategory(0, 0, categoryId,
                subCategoryId, groceryId, page, pageSize, keyword, type, filterApplied, keywordFilter, minPrice, maxPrice, sortOrder, rating);
        // Replaces any earlier call as the latest. The earlier call is not cancelled; its
        // callbacks just return early.
        currentCall = request;
        request
                .enqueue(new Callback<GetProductBySubCategoryResponse>() {
                    @Override
                    public void onResponse(Call<GetProductBySubCategoryResponse> call, Response<GetProductBySubCategoryResponse> response) {
                        // A response for a call that is no longer the latest is dropped without
                        // touching the list or the flags.
                        if (currentCall != request) return;
                        loadingLayout.setVisibility(View.GONE);
                        // A null body or any code other than 200 counts as failure. The page
                        // counter is stepped back, so after page 3 fails it reads 2 and the next
                        // scroll asks for 3 again.
                        if (response.body() == null || response.code() != 200) {
                            if (page > 1) ProductListFragment3.this.page = page - 1;
                            swipeRefresh.setRefreshing(false);
                            loading = false;
                            return;
                        }

                        // An empty result leaves hasMore as it was. With pageSize 40, a result of
                        // 40 items keeps paging on, and 25 items ends it.
                        if (response.body().result.size() > 0) {
                            // More pages may follow only when a full page came back
                            hasMore = response.body().result.size() == pageSize;
                            ArrayList<ProductModel> products = response.body().result;
                            for (int i = 0; i < products.size(); i++) {
                                // Each fetched item is marked type 1 before it reaches the
                                // adapter.
                                products.get(i).setType(1);
                            }
                            adapter.addItems(products);
                        }
                        swipeRefresh.setRefreshing(false);
                        loading = false;
                    }

                    @Override
                    public void onFailure(Call<GetProductBySubCategoryResponse> call, Throwable t) {
                        if (currentCall != request) return;
                        // Uses the captured page parameter, not the field, so the counter returns
                        // to one below the page that failed.
                        if (page > 1) ProductListFragment3.this.page = page - 1;
                        loadingLayout.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        loading = false;
                    }
                });
    }


}
