/*
 * Shows offer categories (type 1) for the current grocery in a three-column grid under the offer
 * title, with the grid/list toggle, favourite and logo controls hidden. The adapter starts from
 * the empty categories field and is filled later by loadCategories, while a dialog that cannot be
 * cancelled covers the request. The back button switches to the activity's home fragment and the
 * menu button opens the shared drawer. A left-to-right swipe on the grid calls the activity's
 * onBackPressed.
 */
package com.rendator.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendator.activity.CategoryActivity;
import com.rendator.adapter.CategoryAdapter2;
import com.rendator.api.ApiClient;
import com.rendator.common.CRecyclerView;
import com.rendator.common.SwipeDetector;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.CategoryModel;
import com.rendator.model.CountItemsCategoryModel;
import com.rendator.response.GetAllCategoryResponse;
import com.groxr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class CategoryOfferFragment extends Fragment implements View.OnClickListener {
    private CRecyclerView recyclerView;
    private ImageView backButton, menuButton, logoButton, favoriteButton;
    private LinearLayout variationLayout;
    private TextView titleText;
    public CategoryAdapter2 adapter;
    private CategoryActivity activity;

    private ArrayList<CategoryModel> categories = new ArrayList<>();

    public CategoryOfferFragment() {
    }

    private void initViews(View view) {
        backButton = (ImageView) view.findViewById(R.id.btn_back);
        favoriteButton = (ImageView) view.findViewById(R.id.btn_favorite);
        logoButton = (ImageView) view.findViewById(R.id.btnLogo);
        menuButton = (ImageView) view.findViewById(R.id.btn_menu);
        variationLayout = (LinearLayout) view.findViewById(R.id.ll_variation);
        recyclerView = (CRecyclerView) view.findViewById(R.id.recycler_view);
        titleText = (TextView) view.findViewById(R.id.tv_title_category);
        LinearLayout layoutMain = (LinearLayout) view.findViewById(R.id.layoutMain);
        // The grid does not take part in nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

		/* swipe left to right to go back */
        SwipeDetector swipeDetector = new SwipeDetector(recyclerView);
        swipeDetector.setOnSwipeListener(new SwipeDetector.onSwipeEvent() {
            @Override
            public void SwipeEventDetected(View v, SwipeDetector.SwipeTypeEnum swipeType) {

                if (swipeType == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {
                    // This path goes through the activity's back handling, unlike the back button,
                    // which calls switchFragment directly.
                    getActivity().onBackPressed();
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // setup view
        activity = (CategoryActivity) getActivity();
        View view = inflater.inflate(R.layout.frm_category_offer, container, false);
        initViews(view);
        // Must follow initViews, because it uses the views found there; it also starts the network
        // load.
        setupCategoryGrid();
        setListeners();
        return view;
    }

    public void setupCategoryGrid() {
        variationLayout.setVisibility(View.GONE);//->ẩn nút grid và list
        favoriteButton.setVisibility(View.INVISIBLE);//->ẩn nút yêu thích
        logoButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        // setup title
        titleText.setText(getResources().getString(R.string.name_offer));
        // Created before any data exists; loadCategories later hands the fetched categories to
        // addItems.
        adapter = new CategoryAdapter2(activity, categories);
        adapter.hasStableIds();
        // setup recycler view
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The layout manager is set before the adapter, so the grid has its three columns when the
        // first items arrive.
        recyclerView.setAdapter(adapter);
        // Type 1 selects offer categories; the cash-back screen passes 2 to the same endpoint.
        loadCategories(CategoryActivity.groceryId, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Replaces this fragment with the activity's home fragment rather than popping a
                // back stack.
                activity.switchFragment(this, activity.getHomeFragment());
                break;
            case R.id.btn_menu:
                CategoryActivity.drawerLayout.openDrawer(GravityCompat.START);
            default:
                break;
        }
    }

    public void loadCategories(int storeID, int type) {
        final PostProgressDialog loadingDialog = new PostProgressDialog(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        ApiClient.getApiService().getAllCategories(storeID, type).enqueue(new Callback<GetAllCategoryResponse>() {
            @Override
            public void onResponse(Call<GetAllCategoryResponse> call, Response<GetAllCategoryResponse> response) {
                // A null body or a non-200 code only closes the dialog, leaving the grid empty.
                if (response.body() != null && response.code() == 200) {
                    if (response.body().result.getLsCategory().size() > 0) {
                        // Only a non-empty list is passed to the adapter; an empty result simply
                        // leaves the grid as it was.
                        adapter.addItems(response.body().result.getLsCategory());
                        CountItemsCategoryModel countItemsCategoryModel = response.body().result.getCountItem().get(0);
                    }
                    loadingDialog.dismiss();
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetAllCategoryResponse> call, Throwable t) {
                loadingDialog.dismiss();
            }
        });
    }
}
