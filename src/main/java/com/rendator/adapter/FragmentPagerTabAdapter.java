/*
 * Holds an ordered list of fragments and matching tab titles for a FragmentPagerAdapter. Call
 * addFragment for every page before the pager uses the adapter: getCount is the fragment count,
 * and each position indexes both lists, which are always added to as a pair.
 */
package com.rendator.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentPagerTabAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    public FragmentPagerTabAdapter(FragmentManager fm) {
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
