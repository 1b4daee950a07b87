/*
 * Shows the brands of the currently selected sub-category tab as a two-column grid whose height is
 * tied to half the screen. It reads its data from static state instead of arguments: the
 * sub-category list and comma-separated filter keyword in CategoryItemsFragment, and the tab index
 * in CommonValues. That state must be filled before onCreateView runs. onCreateView sizes the
 * list, builds the adapter with matching brands pre-checked, then attaches a touch listener.
 * clearSelection unchecks every brand and redraws the grid.
 */
package com.rendator.category;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rendator.adapter.BrandAdapter;
import com.rendator.common.CRecyclerView;
import com.rendator.common.CommonValues;
import com.rendator.common.RecyclerItemClickListener;
import com.rendator.model.BrandModel;
import com.rendator.model.SubCategoryModel;
import com.groxr.R;

import java.util.ArrayList;

import android.support.v4.app.Fragment;

/**
 * Brand filter fragment showing a grid of brand selectors.
 */
public class BrandsFragment extends Fragment {
    private CRecyclerView recyclerView;
    private ArrayList<BrandModel> brands = new ArrayList<>();
    private BrandAdapter adapter;
    private ArrayList<Integer> selectedBrands = new ArrayList<>();
    private ArrayList<SubCategoryModel> subCategories = new ArrayList<>();
    private int halfScreenHeight = 0;

    /**
     * Static, so a single listener is shared by every instance, and each setBrandsListener call
     * overwrites it.
     */
    public static BrandSelectListener brandsListener;

    public interface BrandSelectListener {
        void onBrandsSelected(ArrayList<Integer> categories);
    }

    public BrandsFragment() {
    }

    private void initViews(View view) {
        recyclerView = (CRecyclerView) view.findViewById(R.id.recycler_view);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: on a 1920 px tall display this gives 960, and the grid gets a height of 930
        // after subtracting 30.
        halfScreenHeight = (displayMetrics.heightPixels * 1) / 2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, halfScreenHeight - 30);
        recyclerView.setLayoutParams(layoutParams);
    }

    private void setupAdapter() {
        // The brands come from the sub-category at index KEY_TAB_SELECTED, so that index must lie
        // inside this list; if the list is null or empty, brands stays as it was.
        subCategories = CategoryItemsFragment.subCategories;
        if (subCategories != null && subCategories.size() > 0) {
            brands = subCategories.get(CommonValues.KEY_TAB_SELECTED).brands;
            String keyWord = CategoryItemsFragment.filterKeyword;
            String[] ids = null;
            // filterKeyword must not be null; an empty keyword means no brand is pre-checked.
            if (!keyWord.equals("")) {
                ids = keyWord.split(",");
            }
            if (ids != null && ids.length > 0) {
                for (int i = 0; i < brands.size(); i++) {
                    for (int j = 0; j < ids.length; j++) {
                        // Example: keyword "3,7" checks the brands with ids 3 and 7, and other
                        // brands keep their current isCheck; each token must be a plain integer,
                        // since a token like " 7" makes parseInt throw NumberFormatException.
                        if (brands.get(i).getId() == Integer.parseInt(ids[j])) {
                            brands.get(i).isCheck = true;
                            break;
                        }
                    }
                }
            }
        }
        // The adapter gets the same brands list that clearSelection later edits, so those edits
        // show after notifyDataSetChanged.
        adapter = new BrandAdapter(getContext(), brands);
        recyclerView.setAdapter(adapter);
        GridLayoutManager llm = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
    }

    private void setupItemClick() {
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // setup view
        View view = inflater.inflate(R.layout.frm_brands, container, false);
        initViews(view);
        setupAdapter();
        setupItemClick();

        return view;
    }

    public void clearSelection() {
        // Needs onCreateView to have run first, because adapter is only assigned in setupAdapter.
        for(int i = 0 ; i < brands.size() ; i++){
            brands.get(i).setCheck(false);
        }
        adapter.notifyDataSetChanged();
    }

    public void setBrandsListener(BrandSelectListener brandsListener2) {
        brandsListener = brandsListener2;
    }
}
