/*
 * Runs a cash-back screen: it loads categories of type 2 for the current grocery, then builds a
 * tabbed pager with an "All Items" page (id 0) followed by one ProductListFragment per category.
 * Text search, scanned barcodes and the activity's data-change callback each reach every page by
 * casting each pager item to ProductListFragment. Selecting a page writes the tab index and
 * sub-category id into static CommonValues fields, and BrandsFragment reads that index.
 * onCreateView finds the views, starts the category load, then attaches the listeners. setupPages
 * only runs from the network callback, so pagerAdapter stays null until categories arrive.
 */
package com.rendator.category;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendator.activity.CategoryActivity;
import com.rendator.activity.ScannerActivity;
import com.rendator.adapter.FragmentPagerTabAdapter;
import com.rendator.adapter.ProductAdapter;
import com.rendator.api.ApiClient;
import com.rendator.common.CommonValues;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.CategoryModel;
import com.rendator.response.GetAllCategoryResponse;
import com.rendator.widget.CustomEditText;
import com.rendator.widget.DrawableClickListener;
import com.groxr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.karim.MaterialTabs;

import java.util.ArrayList;

public class CashBackFragment extends Fragment implements View.OnClickListener {
    private CategoryActivity activity;
    private TextView titleText;
    private ArrayList<CategoryModel> categories = new ArrayList<>();
    private ViewPager viewPager;
    private FragmentPagerTabAdapter pagerAdapter;
    private ImageView backButton, menuButton, searchCodeButton;
    private MaterialTabs tabs;
    private CustomEditText searchEdit;
    private View rootView = null;
    private ScannerActivity.ScannerResultListener scanListener;

    private void setupTitleAndTabs() {
        // setup title
        titleText.setText(getResources().getString(R.string.name_cash_back));
        tabs.setTypefaceUnselected(Typeface.createFromAsset(getActivity().getAssets(), "Tahoma.ttf"));
        tabs.setTypefaceSelected(Typeface.createFromAsset(getActivity().getAssets(), "Tahoma.ttf"));
        // Type 2 selects cash-back categories here; the offer screen asks for type 1 from the same
        // endpoint.
        loadCategories(CategoryActivity.groceryId, 2);
    }

    private void setupListeners() {
        // Reset to 0 to match the "All Items" page, which is first when the pager is built.
        CommonValues.KEY_TAB_SELECTED = 0;
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        searchCodeButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // matches("") is true only for empty text, so text made only of spaces still shows
                // the cancel icon.
                if (s.toString().matches("")) {
                    searchEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.ic_search), null);
                } else {
                    searchEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.ic_cancel_search), null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchEdit.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onClick(DrawableClickListener.DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        // Trimmed text is checked, so tapping the icon on spaces-only input leaves
                        // both the text and the icon as they are.
                        if (!searchEdit.getText().toString().trim().matches("")) {
                            searchEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_search), null);
                            searchEdit.setText("");
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!searchEdit.getText().toString().trim().matches("")) {
                        // Stops at once when the pager is not built yet, yet handled is still set
                        // to true for non-empty text.
                        for (int i = 0; pagerAdapter != null && i < pagerAdapter.getCount(); i++) {
                            ((ProductListFragment) pagerAdapter.getItem(i)).searchProducts(searchEdit.getText().toString().trim());
                        }
                        handled = true;
                    }
                }
                return handled;
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus, so the scanner button becomes visible
                // either way.
                searchCodeButton.setVisibility(View.VISIBLE);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CommonValues.KEY_TAB_SELECTED = position;
                if (position == 0) {
                    CommonValues.SUB_CATEGORY_ID = 0;
                } else {
                    // Pages are shifted by one because page 0 is "All Items"; for example,
                    // position 3 maps to categories.get(2).
                    CommonValues.SUB_CATEGORY_ID = categories.get(position - 1).getId();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        CategoryActivity.setDataChangeListener(new CategoryActivity.DataChangeListener() {
            @Override
            public void onDataChanged() {
                // Needs pagerAdapter to be set, which only happens after a non-empty category
                // load.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    ((ProductListFragment) pagerAdapter.getItem(i)).syncOrderCounts();
                }
            }
        });

        ProductAdapter.setListener(new ProductAdapter.OrderListener() {
            @Override
            public void onCartUpdated(int quantity) {
            }
        });

        // Handed to ScannerActivity through its static setter just before the scanner is started;
        // a scanned code runs the search on every page directly.
        scanListener = new ScannerActivity.ScannerResultListener() {
            @Override
            public void onBarcodeScanned(String barcode) {
                for (int i = 0; pagerAdapter != null && i < pagerAdapter.getCount(); i++) {
                    ((ProductListFragment) pagerAdapter.getItem(i)).searchProducts(barcode);
                }
            }
        };
    }

    public CashBackFragment() {
    }

    public static CashBackFragment newInstance() {
        Bundle args = new Bundle();
        CashBackFragment fragment = new CashBackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setupPages() {
        pagerAdapter = new FragmentPagerTabAdapter(getChildFragmentManager());
        // Page order follows the categories list, which is what keeps the position-minus-one
        // lookup in onPageSelected correct.
        pagerAdapter.addFragment(ProductListFragment.newInstance(0), "All Items");
        for (int i = 0; i < categories.size(); i++) {
            pagerAdapter.addFragment(ProductListFragment.newInstance(categories.get(i).getId()), categories.get(i).getName());
        }
        viewPager.setAdapter(pagerAdapter);
        tabs.setViewPager(viewPager);
        // Keeps every page alive offscreen so the loops that cast pagerAdapter.getItem(i) reach each
        // fragment.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back navigation is delegated to the static itemsFragment held by
                // CategoryListFragment.
                CategoryListFragment.itemsFragment.onChanged();
                break;
            case R.id.btn_menu:
                CategoryActivity.drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.iv_search_code:
                ScannerActivity.setResultListener(scanListener);
                // Request code 1011 must match the check in onActivityResult.
                startActivityForResult(new Intent(activity, ScannerActivity.class), 1011);
            default:
                break;
        }
    }

    public void initViews(View view) {
        titleText = (TextView) view.findViewById(R.id.tv_title_category);
        backButton = (ImageView) view.findViewById(R.id.btn_back);
        menuButton = (ImageView) view.findViewById(R.id.btn_menu);
        tabs = (MaterialTabs) view.findViewById(R.id.tabHost);
        searchEdit = (CustomEditText) view.findViewById(R.id.edt_search);
        searchCodeButton = (ImageView) view.findViewById(R.id.iv_search_code);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager_cash_back);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (CategoryActivity) getActivity();
        rootView = inflater.inflate(R.layout.frm_category_items_cash_back, container, false);
        initViews(rootView);
        setupTitleAndTabs();
        setupListeners();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1011) {
                try {
                    // A missing result intent or extras raises a NullPointerException, which is
                    // swallowed. Setting the text fires the TextWatcher, which swaps the icon but
                    // does not start a search.
                    searchEdit.setText(data.getExtras().getString("Data_code_scaner"));
                } catch (NullPointerException ex) {
                }
            }
        }
    }

    public void loadCategories(int storeID, int type) {
        // The dialog cannot be cancelled by the user, and each response and failure path dismisses
        // it, so it blocks the screen only for the duration of the call.
        final PostProgressDialog loadingDialog = new PostProgressDialog(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        ApiClient.getApiService().getAllCategories(storeID, type).enqueue(new Callback<GetAllCategoryResponse>() {
            @Override
            public void onResponse(Call<GetAllCategoryResponse> call, Response<GetAllCategoryResponse> response) {
                if (response.body() != null && response.code() == 200) {
                    // An empty category list leaves the pager unbuilt, with no "All Items" page
                    // either; result must be non-null here.
                    if (response.body().result.getLsCategory().size() > 0) {
                        categories = response.body().result.getLsCategory();
                        setupPages();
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
