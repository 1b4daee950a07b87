/*
 * Holds an ordered list of fragments and matching tab titles for a FragmentStatePagerAdapter. Add
 * every page with addFragment before use, since position indexes both lists. The base class may
 * destroy pages that leave the visible range, but this list still keeps each fragment instance.
 */
package com.rendator.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FragmentStatePagerTabAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    public FragmentStatePagerTabAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Add fragment theo tab
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
