/*
 * Feeds a ViewPager one page per tab, taking each page's fragment and its strip title from the tab
 * objects in the list passed in.
 */
package com.zallano.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zallano.ui.fragments.AbsTabFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public final List<AbsTabFragment.Tab> mTabs;

    public TabPagerAdapter(FragmentManager fm, List<AbsTabFragment.Tab> tabs) {
        super(fm);
        // The list is held by reference, not copied, so the page count follows later changes to
        // the caller's list.
        mTabs = tabs;
    }

    @Override public int getCount() {
        return mTabs.size();
    }

    /**
     * Each page shows its tab's fragment.
     */
    @Override public Fragment getItem(int position) {
        return mTabs.get(position).getFragment();
    }

    /** Each tab's strip shows its title. */
    @Override public CharSequence getPageTitle(int position) {
        return mTabs.get(position).getTitle();
    }
}
