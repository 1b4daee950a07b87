/*
 * Shows the selected category's products as tabs: one ProductListFragment2 per sub-category, plus
 * a leading "All Items" tab whose brands merge those of every sub-category. refreshHeader copies
 * the sub-category list from CategoryItemsFragment, sizes the tabs, prepends the "All Items" entry
 * and rebuilds the pager through setupAdapter; CategoryItemsFragment calls setupAdapter again when
 * a filter is applied. Search text, scanned barcodes, cart changes and activity data changes are
 * each sent to every tab page by looping over the adapter. The data-change, cart and scan
 * listeners are handed to other classes through static setters, so whichever instance set them
 * last receives the callbacks.
 */
package com.rendator.category;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendator.GroxrApplication;
import com.rendator.activity.CategoryActivity;
import com.rendator.activity.ScannerActivity;
import com.rendator.adapter.CategoryAdapter2;
import com.rendator.adapter.FragmentPagerTabAdapter;
import com.rendator.adapter.ProductAdapter;
import com.rendator.common.CommonValues;
import com.rendator.model.BrandModel;
import com.rendator.model.SubCategoryModel;
import com.rendator.widget.CustomEditText;
import com.rendator.widget.DrawableClickListener;
import com.groxr.R;

import io.karim.MaterialTabs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CategoryListFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so it holds the callback from whichever CategoryItemsFragment last called
     * setItemsFragment.
     */
    public static OnScreenChangedListener itemsFragment;
    private ImageView backButton;
    private ImageView menuButton;
    private CustomEditText searchEditText;
    private ImageView searchCodeButton;
    private CategoryActivity activity;
    private View rootView = null;
    private ScannerActivity.ScannerResultListener scanListener;
    private MaterialTabs tabs;
    private ViewPager viewPager;
    private FragmentPagerTabAdapter adapter;
    /**
     * Local working copy of the sub-categories. It starts empty, is replaced by a copy of
     * CategoryItemsFragment.subCategories in refreshHeader, and then gains the "All Items" entry
     * at index 0, so tab position i maps to index i here.
     */
    private ArrayList<SubCategoryModel> subCategories = new ArrayList();
    private RelativeLayout topLayout;
    private TextView titleView;
    /**
     * The child fragment manager of this fragment, set in onCreateView and used for every pager
     * adapter that setupAdapter builds.
     */
    FragmentManager context;

    public interface OnScreenChangedListener {
        void onChanged();
    }

    public static void setItemsFragment(OnScreenChangedListener fragment) {
        itemsFragment = fragment;
    }

    public static CategoryListFragment newInstance() {
        Bundle bundle = new Bundle();
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Collects each brand once across all sub-categories: a brand is skipped if its name was
     * already seen or if an equal BrandModel is already in the list. For example, sub-categories
     * with brands {A, B} and {B, C} give All Items the brands A, B and C. The new entry has id 0,
     * matching the SUB_CATEGORY_ID of 0 set for tab 0. Each call inserts another entry, so it runs
     * once per fresh copy, as in refreshHeader.
     */
    public void addAllItemsCategory() {
        ArrayList<BrandModel> brandModels = new ArrayList();
        ArrayList<String> brandStringArray = new ArrayList();
        for (int j = 0; j < subCategories.size(); j++) {
            for (int i = 0; i < subCategories.get(j).brands.size(); i++) {
                BrandModel brandModel = new BrandModel(subCategories.get(j).brands.get(i).getId(), subCategories.get(j).brands.get(i).getName());
                if (!(brandStringArray.contains(subCategories.get(j).brands.get(i).getName()) || brandModels.contains(brandModel))) {
                    brandStringArray.add(subCategories.get(j).brands.get(i).getName());
                    brandModels.add(brandModel);
                }
            }
        }
        // This adds to this fragment's own copy of the list, taken fresh for each refresh.
        subCategories.add(0, new SubCategoryModel(0, "All Items", brandModels));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = (CategoryActivity) getActivity();
        this.rootView = inflater.inflate(R.layout.frm_categories_items, container, false);
        this.context = getChildFragmentManager();
        // bindViews must run before refreshHeader, which uses the tabs, title and banner views.
        // setupListeners loops over the adapter that refreshHeader creates.
        bindViews(this.rootView);
        refreshHeader();
        setupListeners();
        return this.rootView;
    }

    public void refreshHeader() {
        // When the notice flag is 1, the banner is made visible (0 is View.VISIBLE) and hidden
        // again when a 5000 ms timer ends; its 1000 ms ticks do nothing.
        if (CategoryAdapter2.selectedNoticeFlag == 1) {
            this.topLayout.setVisibility(0);
            new CountDownTimer(5000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    CategoryListFragment.this.topLayout.setVisibility(View.GONE);
                }
            }.start();
        } else {
            this.topLayout.setVisibility(View.GONE);
        }
        this.tabs.setTypefaceUnselected(Typeface.createFromAsset(this.getActivity().getAssets(), "UTM Helve.ttf"));
        this.tabs.setTypefaceSelected(Typeface.createFromAsset(this.getActivity().getAssets(), "UTM Helve.ttf"));
        this.titleView.setText(CategoryAdapter2.selectedCategoryName + "");
        // Copies the static list from CategoryItemsFragment; changes here are not seen there.
        subCategories = new ArrayList<>(CategoryItemsFragment.subCategories);
        // Tabs get equal width only when there are at most three sub-categories whose names total
        // under 18 characters. For example, Milk, Bread and Eggs give 4 + 5 + 4 = 13, so the
        // weights are equal. The count and lengths are taken before All Items is added.
        if (subCategories.size() <= 3) {
            if (totalNameLength() < 18) {
                this.tabs.setSameWeightTabs(true);
            } else {
                this.tabs.setSameWeightTabs(false);
            }
        } else {
            this.tabs.setSameWeightTabs(false);
        }
        addAllItemsCategory();
        setupAdapter();
    }

    /**
     * Concatenates every name in the static list and returns the total character count; an empty
     * list gives 0.
     */
    public int totalNameLength() {
        StringBuilder totalLength = new StringBuilder();
        for (int i = 0; i < CategoryItemsFragment.subCategories.size(); i++) {
            totalLength.append(CategoryItemsFragment.subCategories.get(i).getName());
        }
        return totalLength.length();
    }

    /**
     * Same write as in CategoryItemsFragment: category_id 0 under this device's online-status
     * node, skipped when there is no device id or the grocery id is 0.
     */
    public void updateOnlineStatus() {
        String android_id = GroxrApplication.getInstance().getAndroidId(GroxrApplication.getInstance());
        if (android_id != null && CategoryActivity.groceryId != 0) {
            Map<String, Object> postValues = new HashMap<>();
            com.google.firebase.database.DatabaseReference mPostReference = com.google.firebase.database.FirebaseDatabase.getInstance().getReference("/online_status/" + CategoryActivity.groceryId + "/" + android_id + "/");
            postValues.put("category_id", 0);
            mPostReference.updateChildren(postValues);
        }
    }

    /**
     * Builds a fresh adapter on each call, with one product page per entry in subCategories keyed
     * by its id and titled with its name, then rebinds the tabs to the pager. The offscreen limit
     * equals the page count, so every page stays attached while the user swipes between tabs.
     */
    public void setupAdapter() {
        this.adapter = new FragmentPagerTabAdapter(this.context);
        if (subCategories != null) {
            for (int i = 0; i < subCategories.size(); i++) {
                this.adapter.addFragment(ProductListFragment2.newInstance(subCategories.get(i).getId()), subCategories.get(i).getName());
            }
        }
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.setOffscreenPageLimit(this.adapter.getCount());
        this.tabs.setViewPager(this.viewPager);
    }

    private void setupListeners() {
        // Resets the shared tab index to match the pager, which starts on tab 0.
        CommonValues.KEY_TAB_SELECTED = 0;
        this.backButton.setOnClickListener(this);
        this.menuButton.setOnClickListener(this);
        this.searchEditText.setOnClickListener(this);
        this.searchCodeButton.setOnClickListener(this);
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // matches("") is true only for the empty string. The search icon shows when the
                // field is empty, and the cancel icon shows once it holds any character, spaces
                // included.
                if (s.toString().matches("")) {
                    CategoryListFragment.this.searchEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, CategoryListFragment.this.getResources().getDrawable(R.drawable.ic_search), null);
                } else {
                    CategoryListFragment.this.searchEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, CategoryListFragment.this.getResources().getDrawable(R.drawable.ic_cancel_search), null);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        this.searchEditText.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onClick(DrawableClickListener.DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        // Tapping the right-hand icon clears the field and restores the search
                        // icon only when the text is non-blank; on blank text the tap does
                        // nothing.
                        if (!CategoryListFragment.this.searchEditText.getText().toString().trim().matches("")) {
                            CategoryListFragment.this.searchEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, CategoryListFragment.this.getResources().getDrawable(R.drawable.ic_search), null);
                            CategoryListFragment.this.searchEditText.setText("");
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
        this.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                boolean val = false;
                // 6 is the IME "done" action
                if (actionId == 6) {
                    if (!CategoryListFragment.this.searchEditText.getText().toString().trim().matches("")) {
                        // Every tab page runs the same trimmed query, and returning true marks the
                        // action as handled; blank text returns false.
                        for (int i = 0; i < CategoryListFragment.this.adapter.getCount(); i++) {
                            ((ProductListFragment2) CategoryListFragment.this.adapter.getItem(i)).searchProducts(CategoryListFragment.this.searchEditText.getText().toString().trim());
                        }
                        val = true;
                    }
                }
                return val;
            }
        });
        this.searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // The scan button is shown on any focus change, whether focus is gained or lost.
                CategoryListFragment.this.searchCodeButton.setVisibility(View.VISIBLE);
            }
        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                // Tab 0 is All Items, so it maps to sub-category 0. Other positions index the
                // local list directly, where the All Items entry at index 0 shifts the original
                // sub-categories up by one.
                CommonValues.KEY_TAB_SELECTED = position;
                if (position == 0) {
                    CommonValues.SUB_CATEGORY_ID = 0;
                } else {
                    CommonValues.SUB_CATEGORY_ID = CategoryListFragment.this.subCategories.get(position).getId();
                }
            }

            public void onPageScrollStateChanged(int position) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        CategoryActivity.setDataChangeListener(new CategoryActivity.DataChangeListener() {
            public void onDataChanged() {
                // On each activity data change, every page resyncs its quantities through
                // whichever adapter setupAdapter built last.
                for (int i = 0; i < CategoryListFragment.this.adapter.getCount(); i++) {
                    ((ProductListFragment2) CategoryListFragment.this.adapter.getItem(i)).syncOrderQuantities();
                }
            }
        });
        ProductAdapter.setListener(new ProductAdapter.OrderListener() {
            @Override
            public void onCartUpdated(int quantity) {
                // Every page except the one currently shown receives the new quantity.
                for (int i = 0; i < CategoryListFragment.this.adapter.getCount(); i++) {
                    if (i != CategoryListFragment.this.viewPager.getCurrentItem()) {
                        ((ProductListFragment2) CategoryListFragment.this.adapter.getItem(i)).updateProductQuantity(quantity);
                    }
                }
            }
        });
        // Kept in a field and handed to ScannerActivity only when the scan button is pressed; a
        // scanned barcode is then searched on every tab page.
        scanListener = new ScannerActivity.ScannerResultListener() {
            public void onBarcodeScanned(String barcode) {
                for (int i = 0; i < CategoryListFragment.this.adapter.getCount(); i++) {
                    ((ProductListFragment2) CategoryListFragment.this.adapter.getItem(i)).searchProducts(barcode);
                }
            }
        };
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Publishes category 0 and clears the selected category before leaving through the
                // activity's back handling.
                updateOnlineStatus();
                CategoryAdapter2.selectedCategoryId = 0;
                this.activity.onBackPressed();
                return;
            case R.id.btn_menu:
                CategoryActivity.drawerLayout.openDrawer(Gravity.START);
                return;
            case R.id.iv_search_code:
                ScannerActivity.setResultListener(scanListener);
                // 1011 is the request code that onActivityResult checks for.
                startActivityForResult(new Intent(this.activity, ScannerActivity.class), 1011);
                return;
            default:
                return;
        }
    }

    public void bindViews(View rView) {
        this.backButton = (ImageView) rView.findViewById(R.id.btn_back);
        this.menuButton = (ImageView) rView.findViewById(R.id.btn_menu);
        this.tabs = (MaterialTabs) rView.findViewById(R.id.tabHost);
        this.searchEditText = (CustomEditText) rView.findViewById(R.id.edt_search);
        this.searchCodeButton = (ImageView) rView.findViewById(R.id.iv_search_code);
        this.viewPager = (ViewPager) rView.findViewById(R.id.viewPager);
        this.titleView = (TextView) rView.findViewById(R.id.tv_title_category);
        this.topLayout = (RelativeLayout) rView.findViewById(R.id.layoutTop);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. The scanned code is put into the search field, which changes
        // the watcher's icon but starts no search. A missing intent or missing extras raise a
        // NullPointerException, which is caught and ignored.
        if (resultCode == -1) {
            if (requestCode == 1011) {
                try {
                    this.searchEditText.setText(data.getExtras().getString("Data_code_scaner"));
                    data.getExtras().getString("Data_code_scaner");
                } catch (NullPointerException e) {
                }
            }
        }
    }
}
