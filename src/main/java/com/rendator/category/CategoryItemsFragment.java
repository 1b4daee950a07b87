/*
 * Hosts a two-page swipe screen whose first page is a transfer page and whose second is one
 * content fragment chosen by the Screen_category argument (0 list, 1 combo offers, 2 cash back, 3
 * category combo offers). Swiping back to page 0 pops this fragment off the back stack and
 * publishes category 0 to the online-status database. The floating filter button opens a dialog
 * whose values are stored in public static fields, and then each content fragment is asked to
 * reload. The sub-category list from the arguments is also kept in a static field, which
 * CategoryListFragment copies when it builds its tabs.
 */
package com.rendator.category;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendator.GroxrApplication;
import com.rendator.activity.CategoryActivity;
import com.rendator.common.CommonValues;
import com.rendator.dialog.FilterDialogFragment;
import com.rendator.model.SubCategoryModel;
import com.groxr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CategoryItemsFragment extends Fragment implements View.OnClickListener {
    private ViewPager viewPager;
    private ItemsPagerAdapter pagerAdapter;
    private int screenCategory;
    private ArrayList<Fragment> pages;
    private FloatingActionButton filterButton;
    /**
     * All four content fragments are built eagerly with this instance, even though initTabs puts
     * only one of them into the pager, so the filter callback can call into each of them directly.
     */
    private CategoryListFragment categoryListFragment = CategoryListFragment.newInstance();
    private CategoryOfferFragment2 categoryOfferFragment = CategoryOfferFragment2.newInstance();
    private CashBackFragment cashBackFragment = CashBackFragment.newInstance();
    private CategoryComboOfferFragment comboOfferFragment = CategoryComboOfferFragment.newInstance();
    private ComboOfferFragment offerFragment = ComboOfferFragment.newInstance();
    /**
     * Filter values live in static fields, so they outlive this instance. onCreateView resets only
     * filterApplied, so the keyword, prices, sort order and rating keep their last applied values
     * across screens; the rating starts at 3.
     */
    public static String filterKeyword = "";
    public static String filterSortOrder = "";
    public static int filterMinPrice;
    public static int filterMaxPrice;
    public static int filterRating = 3;
    public static ArrayList<SubCategoryModel> subCategories = new ArrayList();
    /**
     * Set to 0 on each onCreateView and to 1 once a filter is applied.
     */
    public static int filterApplied;
    /**
     * Builds a screen with no sub-category list in its arguments, so onCreateView stores null in
     * the static subCategories.
     */
    public static CategoryItemsFragment newInstanceForCategory(int screenCategory) {
        Bundle bundle = new Bundle();
        bundle.putInt("Screen_category", screenCategory);
        CategoryItemsFragment fragment = new CategoryItemsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Passes the list as a Serializable under the key that onCreateView reads back into the static
     * subCategories.
     */
    public static CategoryItemsFragment newInstance(int screenCategory, ArrayList<SubCategoryModel> subCategoryModels) {
        Bundle bundle = new Bundle();
        bundle.putInt("Screen_category", screenCategory);
        bundle.putSerializable("KEY_DATA_SUB_CATEGORY", subCategoryModels);
        CategoryItemsFragment fragment = new CategoryItemsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frm_items_category, container, false);
        CategoryActivity categoryActivity = (CategoryActivity) getActivity();
        // Arguments are required here, so the fragment must come from one of the two factories.
        screenCategory = getArguments().getInt("Screen_category");
        subCategories = (ArrayList) getArguments().getSerializable("KEY_DATA_SUB_CATEGORY");
        pages = new ArrayList();
        filterApplied = 0;
        bindViews(rootView);
        initTabs();
        initListeners();
        return rootView;
    }

    private void bindViews(View rView) {
        viewPager = (ViewPager) rView.findViewById(R.id.view_pager);
        filterButton = (FloatingActionButton) rView.findViewById(R.id.btn_filter);
    }

    /**
     * Page 0 is always the transfer page and page 1 is the content fragment for screenCategory;
     * any other category value leaves the transfer page as the only page.
     */
    private void initTabs() {
        pages.add(TransferFragment.newInstance());
        if (screenCategory == 0) {
            pages.add(categoryListFragment);
        } else if (screenCategory == 1) {
            pages.add(offerFragment);
        } else if (screenCategory == 2) {
            pages.add(cashBackFragment);
        } else if (screenCategory == 3) {
            pages.add(comboOfferFragment);
        }
        pagerAdapter = new ItemsPagerAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);
        // Moving to the count first and then to 1 lands the pager on the content page, so the
        // transfer page starts off-screen to the left.
        viewPager.setCurrentItem(pagerAdapter.getCount());
        viewPager.setCurrentItem(1);
    }

    private void initListeners() {
        filterButton.setOnClickListener(this);
        // This callback goes through a static setter, so the list fragment calls back into
        // whichever CategoryItemsFragment registered last; it marks screen category 1 and leaves
        // this screen.
        CategoryListFragment.setItemsFragment(new CategoryListFragment.OnScreenChangedListener() {
            @Override
            public void onChanged() {
                CommonValues.KEY_SCREEN_CATEGORY = 1;
                getFragmentManager().popBackStack();
            }
        });
        CategoryOfferFragment2.setOfferListener(new CategoryOfferFragment2.OfferListener() {
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int page) {
                // Swiping back to the first page leaves this screen
                if (page == 0) {
                    // Before popping, screen category 4 is turned into 1. The pager is then put
                    // back on page 1 so the transfer page is not left showing, and category 0 is
                    // published as the online status.
                    if (CommonValues.KEY_SCREEN_CATEGORY == 4) {
                        CommonValues.KEY_SCREEN_CATEGORY = 1;
                    }
                    getFragmentManager().popBackStack();
                    viewPager.setCurrentItem(1);
                    updateOnlineStatus();
                }
            }

            public void onPageScrollStateChanged(int page) {
            }

            public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_filter) {
            FilterDialogFragment filterDialog = FilterDialogFragment.newInstance();
            filterDialog.setStyle(android.R.style.Animation_Translucent, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            filterDialog.show(getChildFragmentManager(), "");
            filterDialog.setFilterListener(new FilterDialogFragment.OnFilterApplyListener() {
                @Override
                public void onApply(String keyword, int minPrice, int maxPrice, String sortOrder, int rating) {
                    // All dialog values are stored in the static fields before any of the reloads
                    // below run.
                    filterApplied = 1;
                    CategoryItemsFragment.filterKeyword = keyword;
                    CategoryItemsFragment.filterMinPrice = minPrice;
                    CategoryItemsFragment.filterMaxPrice = maxPrice;
                    CategoryItemsFragment.filterSortOrder = sortOrder;
                    CategoryItemsFragment.filterRating = rating;
                    // Each reload has its own try block, so an exception from one fragment is
                    // swallowed and the remaining fragments still reload.
                    try {
                        categoryListFragment.setupAdapter();
                    } catch (Exception e) {
                    }
                    try {
                        offerFragment.resetList();
                    } catch (Exception e2) {
                    }
                    try {
                        cashBackFragment.setupPages();
                    } catch (Exception e3) {
                    }
                    try {
                        comboOfferFragment.reloadData();
                    } catch (Exception e4) {
                    }
                }
            });
        }
    }

    /**
     * Writes category_id 0 under /online_status/<groceryId>/<androidId>/. updateChildren changes
     * only that key and keeps the node's other children. Nothing is written when the device id is
     * null or groceryId is 0.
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
     * Serves the very list it was given, so its count follows that list.
     */
    public class ItemsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private ArrayList<Fragment> pages = new ArrayList();

        public ItemsPagerAdapter(FragmentManager fm, ArrayList<Fragment> pages) {
            super(fm);
            this.pages = pages;
        }

        public int getCount() {
            return this.pages.size();
        }

        // Always report pages as changed so they are rebuilt on refresh
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE.
            return -2;
        }

        public Fragment getItem(int position) {
            return this.pages.get(position);
        }
    }
}
