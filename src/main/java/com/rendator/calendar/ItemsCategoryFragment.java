/*
 * Builds a two-page swipe screen: page 0 holds a TransferFragment and page 1 the OrderFragment
 * created with this fragment. onCreateView binds the views, fills the pager and then attaches the
 * page listener, so the listener never sees the initial page selection. The screen opens on page
 * 1. Swiping back to page 0 finishes the host activity, after moving the shared
 * KEY_SCREEN_CATEGORY value from 4 to 1.
 */
package com.rendator.calendar;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendator.common.CommonValues;
import com.rendator.category.TransferFragment;
import com.groxr.R;

import java.util.ArrayList;

public class ItemsCategoryFragment extends Fragment implements View.OnClickListener {
	/*
	 * Data
	 */
	private ArrayList<Fragment> fragments;
	/**
	 * Created when the field is initialised, so the same OrderFragment instance backs page 1 every
	 * time the view is rebuilt.
	 */
	private OrderFragment itemsFragment = OrderFragment.newInstance();

	/*
	 * Views
	 */

	private ViewPager viewPager;
	private FloatingActionButton btnFilter;

	/*
	 * Implements Pager
	 */

	private CategoryPagerAdapter pagerAdapter;

	/*
	 * Pager adapter over a fixed list of fragments
	 */
	public class CategoryPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The constructor replaces this empty list with the caller's list, so the adapter reads
		 * the same list object that setupPager fills.
		 */
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		public CategoryPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}

		// Pages are always treated as changed so the pager rebuilds them
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frm_items_category, container,
				false);
		// A fresh list on each view creation keeps setupPager from appending to the pages of an
		// earlier view.
		fragments = new ArrayList<Fragment>();
		bindViews(view);
		setupPager();
		setupPageListener();
		return view;
	}

	private void bindViews(View view) {
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		btnFilter = (FloatingActionButton) view.findViewById(R.id.btn_filter);

		// The filter button is hidden and its click handler has no cases, so it does nothing
		// visible.
		btnFilter.setVisibility(View.GONE);
	}

	private void setupPager() {
		fragments.add(TransferFragment.newInstance());
		fragments.add(itemsFragment);
		pagerAdapter = new CategoryPagerAdapter(
				getChildFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// The second call below overrides this one and leaves page 1 selected.
		viewPager.setCurrentItem(pagerAdapter.getCount());
		viewPager.setCurrentItem(1);
	}

	private void setupPageListener() {
		btnFilter.setOnClickListener(this);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Swiping back to the first page closes the screen
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					// Moves the shared screen flag from 4 to 1 before closing; any other value is
					// left as it is.
					if (CommonValues.KEY_SCREEN_CATEGORY == 4) {
						CommonValues.KEY_SCREEN_CATEGORY = 1;
					}
					getActivity().finish();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	@Override
	public void onClick(View source) {
		switch (source.getId()) {

		}
	}
}
