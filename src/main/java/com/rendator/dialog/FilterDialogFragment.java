/*
 * Builds a filter sheet with three pages in a ViewPager, brands, price and size, each with a tab
 * header, plus four stock check boxes that act like radio buttons. The child pages push their
 * selections into this fragment through listeners attached in setupListeners. The stock boxes set
 * stockFilter directly. onCreateView binds the views, loads the pages, sets the starting stock
 * option from CategoryItemsFragment.filterRating, then attaches the listeners. Apply joins the
 * brand and size ids into comma-separated strings, passes everything to the OnFilterApplyListener,
 * resets the controls and dismisses. updateCheckBox repaints all four stock options and then
 * decides whether Clear and Apply are enabled.
 */
package com.rendator.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendator.adapter.FragmentPagerTabAdapter;
import com.rendator.category.BrandsFragment;
import com.rendator.category.CategoryItemsFragment;
import com.rendator.category.PriceFilterFragment;
import com.rendator.category.SizeFragment;
import com.groxr.R;

import java.util.ArrayList;

/**
 * Filter sheet with brand, price and size pages and four mutually exclusive stock options;
 * stockFilter 0 is new, 1 in stock, 2 on sale, 3 all.
 */
public class FilterDialogFragment extends DialogFragment implements View.OnClickListener {
    private ViewPager viewPager;
    private FragmentPagerTabAdapter pagerAdapter;

    private BrandsFragment brandFilter = new BrandsFragment();
    private PriceFilterFragment priceFilter = new PriceFilterFragment();
    private SizeFragment sizeFilter = new SizeFragment();

    /**
     * The brand page's listener replaces this list wholesale. While it is empty, onApply gets ""
     * for brands.
     */
    private ArrayList<Integer> selectedBrandIds = new ArrayList<>();

    private ImageView closeButton;
    private CheckBox newCheckBox, inStockCheckBox, onSaleCheckBox, allCheckBox;
    private TextView newLabel, inStockLabel, onSaleLabel, allLabel;
    private Button clearButton, applyButton;

    private TextView brandsTab, priceTab, sizeTab;
    private View brandsUnderline, priceUnderline, sizeUnderline,
            brandsUnderline2, priceUnderline2, sizeUnderline2;

    private ArrayList<Integer> selectedSizeIds = new ArrayList<>();

    /**
     * Must be set through setFilterListener before Apply is tapped, because applyFilters calls it
     * without a null check.
     */
    private OnFilterApplyListener filterListener;

    /**
     * minPrice and maxPrice stay 0 until the price page reports a range. stockFilter is set by
     * restoreFilterState and again by each stock box click.
     */
    private int minPrice, maxPrice, stockFilter;

    private void restoreFilterState() {
        // Pages in tab order: brands 0, price 1, size 2.
        pagerAdapter.addFragment(brandFilter, "1");
        pagerAdapter.addFragment(priceFilter, "2");
        pagerAdapter.addFragment(sizeFilter, "3");
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Keeps all pages alive so their selections are not lost when swiping.
        viewPager.setOffscreenPageLimit(2);
        // Any filterRating outside 0 to 3 falls through to the last branch, which is the same as
        // 3. For example, a value of 5 gives stockFilter 3 with All checked.
        if (CategoryItemsFragment.filterRating == 0) {
            stockFilter = 0;
            inStockCheckBox.setChecked(false);
            onSaleCheckBox.setChecked(false);
            allCheckBox.setChecked(false);
            newCheckBox.setChecked(true);
            // Exactly one box is checked at this point, so updateCheckBox also enables Clear and
            // Apply.
            updateCheckBox(newCheckBox, newLabel);
        } else if (CategoryItemsFragment.filterRating == 1) {
            stockFilter = 1;
            inStockCheckBox.setChecked(true);
            newCheckBox.setChecked(false);
            onSaleCheckBox.setChecked(false);
            allCheckBox.setChecked(false);
            updateCheckBox(inStockCheckBox, inStockLabel);
        } else if (CategoryItemsFragment.filterRating == 2) {
            stockFilter = 2;
            onSaleCheckBox.setChecked(true);
            newCheckBox.setChecked(false);
            inStockCheckBox.setChecked(false);
            allCheckBox.setChecked(false);
            updateCheckBox(onSaleCheckBox, onSaleLabel);
        } else if (CategoryItemsFragment.filterRating == 3) {
            stockFilter = 3;
            allCheckBox.setChecked(true);
            newCheckBox.setChecked(false);
            inStockCheckBox.setChecked(false);
            onSaleCheckBox.setChecked(false);
            updateCheckBox(allCheckBox, allLabel);
        } else {
            stockFilter = 3;
            allCheckBox.setChecked(true);
            newCheckBox.setChecked(false);
            inStockCheckBox.setChecked(false);
            onSaleCheckBox.setChecked(false);
            updateCheckBox(allCheckBox, allLabel);
        }
    }

    private void setupListeners() {
        closeButton.setOnClickListener(this);
        newCheckBox.setOnClickListener(this);
        inStockCheckBox.setOnClickListener(this);
        onSaleCheckBox.setOnClickListener(this);
        allCheckBox.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        brandsTab.setOnClickListener(this);
        priceTab.setOnClickListener(this);
        sizeTab.setOnClickListener(this);
        // Keeps the tab headers in step when the user swipes between pages, not only when a tab is
        // tapped.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        selectTab(brandsTab, brandsUnderline, brandsUnderline2);
                        break;
                    case 1:
                        selectTab(priceTab, priceUnderline, priceUnderline2);
                        break;
                    case 2:
                        selectTab(sizeTab, sizeUnderline, sizeUnderline2);
                        break;
                }
                // The pager keeps its current width and takes the height of the child at the
                // selected index plus 10 pixels. For example, a 400 px child gives a 410 px pager.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int width = viewPager.getWidth();
                int height = viewPager.getChildAt(i).getHeight() + 10;
                params.width = width;
                params.height = height;
                viewPager.setLayoutParams(params);

                viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
        });
        // The range is only stored here; it is sent on when the user applies the filters.
        priceFilter.setPriceListener((minPrice, maxPrice) -> {
            this.maxPrice = maxPrice;
            this.minPrice = minPrice;
        });

        // The list from the size page is stored by reference, and applyFilters reads it later.
        sizeFilter.setListener(sizes -> {
            selectedSizeIds = sizes;
        });
        brandFilter.setBrandsListener(brandIds -> {
            selectedBrandIds = brandIds;
        });
    }

    /**
     * The arguments bundle is empty; all state comes from the setters and
     * CategoryItemsFragment.filterRating.
     */
    public static FilterDialogFragment newInstance() {
        Bundle args = new Bundle();
        FilterDialogFragment dialog = new FilterDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Joins each id list with commas. For example, sizes [4, 9, 12] give "4,9,12" and an empty
     * list gives "". After the listener is called, the size and price pages and all four stock
     * boxes are reset. Since no box is left checked, the closing updateCheckBox calls leave Clear
     * and Apply disabled.
     */
    public void applyFilters() {
        StringBuilder brandIds = new StringBuilder(), sizeIds = new StringBuilder();
        if (selectedSizeIds.size() > 0) {
            for (int i = 0; i < selectedSizeIds.size(); i++) {
                if (i == 0) {
                    sizeIds.append(selectedSizeIds.get(i));
                } else {
                    sizeIds.append(",");
                    sizeIds.append(selectedSizeIds.get(i));
                }
            }
        }
        if (selectedBrandIds.size() > 0) {
            for (int i = 0; i < selectedBrandIds.size(); i++) {
                if (i == 0) {
                    brandIds.append(selectedBrandIds.get(i));
                } else {
                    brandIds.append(",");
                    brandIds.append(selectedBrandIds.get(i));
                }
            }
        }

        filterListener.onApply(brandIds.toString(), minPrice, maxPrice, sizeIds.toString(), stockFilter);
        sizeFilter.clearSelection();
        priceFilter.reset();
        inStockCheckBox.setChecked(false);
        onSaleCheckBox.setChecked(false);
        allCheckBox.setChecked(false);
        newCheckBox.setChecked(false);
        updateCheckBox(newCheckBox, newLabel);
        updateCheckBox(inStockCheckBox, inStockLabel);
        updateCheckBox(onSaleCheckBox, onSaleLabel);
        updateCheckBox(allCheckBox, allLabel);

    }

    /**
     * Clear and Apply are enabled only while at least one stock box is checked. Brand, price and
     * size selections do not count.
     */
    public void refreshButtons() {
        if (newCheckBox.isChecked() || inStockCheckBox.isChecked() || onSaleCheckBox.isChecked() || allCheckBox.isChecked()) {
            enableActionButtons();
        } else {
            disableActionButtons();
        }
    }

    public void disableActionButtons() {
        clearButton.setEnabled(false);
        applyButton.setEnabled(false);
        clearButton.setTextColor(getResources().getColor(R.color.colorGrey));
        applyButton.setTextColor(getResources().getColor(R.color.colorGrey));
    }

    public void enableActionButtons() {
        clearButton.setEnabled(true);
        applyButton.setEnabled(true);
        clearButton.setTextColor(getResources().getColor(R.color.colorOrange));
        applyButton.setTextColor(getResources().getColor(R.color.colorGreenLight));
    }

    @Override
    public void onClick(View v) {
        // A CheckBox flips its own checked state before this click handler runs, so each stock
        // case only unchecks the other three boxes. Tapping the box that is already checked
        // unchecks it, leaving no box checked while stockFilter keeps the tapped value.
        switch (v.getId()) {
            // The close button resets the size and price pages and the stock boxes, then dismisses
            // the sheet without calling the filter listener.
            case R.id.btn_cancel:
                sizeFilter.clearSelection();
                priceFilter.reset();
                inStockCheckBox.setChecked(false);
                onSaleCheckBox.setChecked(false);
                allCheckBox.setChecked(false);
                newCheckBox.setChecked(false);
                updateCheckBox(newCheckBox, newLabel);
                updateCheckBox(inStockCheckBox, inStockLabel);
                updateCheckBox(onSaleCheckBox, onSaleLabel);
                updateCheckBox(allCheckBox, allLabel);
                getView().animate().alpha(0.2f).alphaBy(0.7f).setDuration(300);
                dismiss();
                break;
            case R.id.btn_check_new:
                stockFilter = 0;
                inStockCheckBox.setChecked(false);
                onSaleCheckBox.setChecked(false);
                allCheckBox.setChecked(false);
                updateCheckBox(newCheckBox, newLabel);
                break;
            case R.id.btn_instock:
                stockFilter = 1;
                newCheckBox.setChecked(false);
                onSaleCheckBox.setChecked(false);
                allCheckBox.setChecked(false);
                updateCheckBox(inStockCheckBox, inStockLabel);
                break;
            case R.id.btn_on_sale:
                stockFilter = 2;
                newCheckBox.setChecked(false);
                inStockCheckBox.setChecked(false);
                allCheckBox.setChecked(false);
                updateCheckBox(onSaleCheckBox, onSaleLabel);
                break;
            case R.id.btn_all:
                stockFilter = 3;
                newCheckBox.setChecked(false);
                inStockCheckBox.setChecked(false);
                onSaleCheckBox.setChecked(false);
                updateCheckBox(allCheckBox, allLabel);
                break;
            // Clear resets the brand page as well as size, price and stock, and leaves the sheet
            // open.
            case R.id.btn_clear:
                sizeFilter.clearSelection();
                priceFilter.reset();
                brandFilter.clearSelection();
                inStockCheckBox.setChecked(false);
                onSaleCheckBox.setChecked(false);
                allCheckBox.setChecked(false);
                newCheckBox.setChecked(false);
                updateCheckBox(newCheckBox, newLabel);
                updateCheckBox(inStockCheckBox, inStockLabel);
                updateCheckBox(onSaleCheckBox, onSaleLabel);
                updateCheckBox(allCheckBox, allLabel);
                break;
            case R.id.btn_apply:
                applyFilters();
                dismiss();
                break;
            // The tab taps move the pager. setCurrentItem also fires onPageSelected when the page
            // actually changes, and that highlights the same tab again.
            case R.id.tv_brands:
                viewPager.setCurrentItem(0);
                selectTab(brandsTab, brandsUnderline, brandsUnderline2);
                break;
            case R.id.tv_price:
                viewPager.setCurrentItem(1);
                selectTab(priceTab, priceUnderline, priceUnderline2);
                break;
            case R.id.tv_size:
                viewPager.setCurrentItem(2);
                selectTab(sizeTab, sizeUnderline, sizeUnderline2);
                break;
        }
    }

    private void bindViews(View v) {
        closeButton = v.findViewById(R.id.btn_cancel);
        newCheckBox = v.findViewById(R.id.btn_check_new);
        inStockCheckBox = v.findViewById(R.id.btn_instock);
        onSaleCheckBox = v.findViewById(R.id.btn_on_sale);
        allCheckBox = v.findViewById(R.id.btn_all);
        newLabel = v.findViewById(R.id.tv_new);
        inStockLabel = v.findViewById(R.id.tv_instock);
        onSaleLabel = v.findViewById(R.id.tv_on_sale);
        allLabel = v.findViewById(R.id.tv_all);
        clearButton = v.findViewById(R.id.btn_clear);
        applyButton = v.findViewById(R.id.btn_apply);
        brandsTab = v.findViewById(R.id.tv_brands);
        priceTab = v.findViewById(R.id.tv_price);
        sizeTab = v.findViewById(R.id.tv_size);
        brandsUnderline = v.findViewById(R.id.line_brands);
        priceUnderline = v.findViewById(R.id.line_price);
        sizeUnderline = v.findViewById(R.id.line_size);
        brandsUnderline2 = v.findViewById(R.id.line_brands_2);
        priceUnderline2 = v.findViewById(R.id.line_price_2);
        sizeUnderline2 = v.findViewById(R.id.line_size_2);
        viewPager = v.findViewById(R.id.view_pager);
        // Highlights the brands tab at the start, to match page 0 set later in restoreFilterState.
        selectTab(brandsTab, brandsUnderline, brandsUnderline2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_filter, container, false);
        // The pages are child fragments of this dialog, so they are managed through its child
        // fragment manager.
        pagerAdapter = new FragmentPagerTabAdapter(getChildFragmentManager());
        bindViews(v);
        // restoreFilterState needs the views from bindViews and the adapter created above, so this
        // order must stay.
        restoreFilterState();
        setupListeners();
        return v;
    }

    /**
     * First all four options are reset to the bg_trans drawable with black labels. If the given
     * box is checked, it then gets the check icon, a 300 ms fade from half to full opacity and a
     * colorGreenLight label. Passing an unchecked box leaves all four plain. refreshButtons runs
     * at the end in both cases.
     */
    public void updateCheckBox(CheckBox checkBox, TextView label) {
        newCheckBox.setButtonDrawable(R.drawable.bg_trans);
        inStockCheckBox.setButtonDrawable(R.drawable.bg_trans);
        onSaleCheckBox.setButtonDrawable(R.drawable.bg_trans);
        allCheckBox.setButtonDrawable(R.drawable.bg_trans);
        newLabel.setTextColor(getResources().getColor(R.color.colorBlack));
        inStockLabel.setTextColor(getResources().getColor(R.color.colorBlack));
        onSaleLabel.setTextColor(getResources().getColor(R.color.colorBlack));
        allLabel.setTextColor(getResources().getColor(R.color.colorBlack));
        AlphaAnimation blinkanimation = new AlphaAnimation(0.5f, 1f);
        blinkanimation.setDuration(300);
        if (checkBox.isChecked()) {
            checkBox.setAnimation(blinkanimation);
            checkBox.setButtonDrawable(R.drawable.ic_check_white);
            label.setTextColor(getResources().getColor(R.color.colorGreenLight));
        } else {
            checkBox.setButtonDrawable(R.drawable.bg_trans);
            label.setTextColor(getResources().getColor(R.color.colorBlack));
        }
        refreshButtons();
    }

    /**
     * First all three tabs are cleared: not selected, black text, first underline hidden and
     * second line shown. The given tab is then selected with orange text, and its two lines are
     * swapped.
     */
    public void selectTab(TextView tab, View underline, View grayLine) {
        brandsTab.setSelected(false);
        priceTab.setSelected(false);
        sizeTab.setSelected(false);
        brandsTab.setTextColor(getResources().getColor(R.color.colorBlack));
        priceTab.setTextColor(getResources().getColor(R.color.colorBlack));
        sizeTab.setTextColor(getResources().getColor(R.color.colorBlack));
        brandsUnderline.setVisibility(View.INVISIBLE);
        priceUnderline.setVisibility(View.INVISIBLE);
        sizeUnderline.setVisibility(View.INVISIBLE);
        brandsUnderline2.setVisibility(View.VISIBLE);
        priceUnderline2.setVisibility(View.VISIBLE);
        sizeUnderline2.setVisibility(View.VISIBLE);
        tab.setSelected(true);
        tab.setTextColor(getResources().getColor(R.color.colorOrange));
        underline.setVisibility(View.VISIBLE);
        grayLine.setVisibility(View.INVISIBLE);
    }

    public void setFilterListener(OnFilterApplyListener listener) {
        filterListener = listener;
    }

    /**
     * brandIds and sizeIds are comma-separated or "". minPrice and maxPrice are 0 if the price
     * page never reported a range. stockFilter is one of 0 to 3.
     */
    public interface OnFilterApplyListener {
        void onApply(String brandIds, int minPrice, int maxPrice, String sizeIds, int stockFilter);
    }
}
