/*
 * Base fragment that shows a set of tabs in a ViewPager with a TabLayout, plus a floating action
 * button whose icon follows the selected page. Tabs arrive through setTabs, which may be called
 * before or after the views exist. The list is kept in a field, and setupTabs runs from
 * onViewCreated or from setTabs, whichever call finds both the list and the views ready. A page
 * change marks each tab's selected flag and animates the FAB through updateFabForTab, which
 * records the position in currentTabPosition; that value is saved and restored across recreation.
 * Activity-finished callbacks are passed on to child fragments.
 */
package com.zallano.ui.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.zallano.R;
import com.zallano.ui.widgets.FloatingActionButton;

import app.ui.base2.ToolbarFragment;
import app.ui.base.ResultActivityBase;
import com.zallano.ui.adapters.TabPagerAdapter;
import app.util2.ToolbarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses decide for each page whether the FAB is shown and what a FAB click does.
 */
public abstract class AbsTabFragment extends ToolbarFragment implements ResultActivityBase.Callback {
    /**
     * Final and refilled in place by setTabs; this same reference is handed to the pager adapter
     * in onViewCreated.
     */
    public final List<Tab> tabs = new ArrayList<>();

    @BindView(R.id.toolbar) public Toolbar mToolbar;
    @BindView(R.id.tabs) public TabLayout mTabLayout;
    @BindView(R.id.viewpager) public ViewPager mViewPager;
    @BindView(R.id.fab) public FloatingActionButton mFab;

    public TabPagerAdapter pagerAdapter;
    /**
     * -1 means no page has been handled yet, and setupTabs treats it as 0. updateFabForTab
     * compares against it to skip repeat updates, and it is saved under extras.tab_position.
     */
    public int currentTabPosition = -1;

    /**
     * Each tab supplies its page fragment, a FAB icon and a title, and keeps a selected flag that
     * this fragment sets on page changes and in setupTabs.
     */
    public interface Tab {
        Fragment getFragment();

        boolean isSelected();
        void setSelected(boolean selected);

        /** A tab is active while it is the selected one. */
        default boolean isActive() { return isSelected(); }

        int getIconRes();
        CharSequence getTitle();

        /**
         * Called from setupTabs with the TabLayout tab at the same index, so a tab can adjust its
         * own tab view; TabItem leaves it empty.
         */
        void bindTab(TabLayout.Tab tab);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        if (savedInstanceState != null) {
            // Restored before onViewCreated runs, so setupTabs selects the saved page rather than
            // the first.
            currentTabPosition = savedInstanceState.getInt("extras.tab_position", -1);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putInt("extras.tab_position", currentTabPosition);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The returned unbinder goes into the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);

        ToolbarUtils.setupToolbar((androidx.appcompat.app.AppCompatActivity) getActivity(), mToolbar, null);
        setToolbar(mToolbar);

        // Built on the child fragment manager because the pages are nested fragments of this one.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabs);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(final int position) {
                // Exactly one tab, the one at the new position, ends up selected before the FAB is
                // updated for it.
                for (int i = 0; i < tabs.size(); i++) {
                    tabs.get(i).setSelected(i == position);
                }
                updateFabForTab(position);
            }

            @Override
            public void onPageScrollStateChanged(final int state) {}
        });

        // If tabs were set before the view existed, setTabs skipped setupTabs because mTabLayout
        // was still null, so it runs here.
        if (!tabs.isEmpty()) {
            setupTabs();
        }
    }

    @Override
    public void onFinished() {
        // Forwards the callback to each child fragment that implements the same interface.
        for (final Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof ResultActivityBase.Callback) {
                ((ResultActivityBase.Callback) fragment).onFinished();
            }
        }
    }

    public void setTabs(final List<Tab> tabs) {
        // Clears and refills the existing list, so the list reference held by the adapter stays
        // the same.
        this.tabs.clear();
        this.tabs.addAll(tabs);

        // Notify the pager adapter's observers that the data set changed.
        final TabPagerAdapter adapter = this.pagerAdapter;
        // Null until onViewCreated has run; in that case the adapter is built later over the
        // already filled list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // mTabLayout is null until the views are bound; onViewCreated then runs setupTabs itself.
        if (mTabLayout != null) {
            setupTabs();
        }
    }

    /**
     * Needs bound views. setupWithViewPager rebuilds the TabLayout's tabs from the pager adapter,
     * so the TabLayout tab at index i is then handed to tabs.get(i).
     */
    public final void setupTabs() {
        mTabLayout.setupWithViewPager(mViewPager);

        // The page last handled (restored or shown now), or the first one before any.
        final int selected = Math.max(currentTabPosition, 0);
        // For example, with three tabs and currentTabPosition at -1, selected is 0: tab 0 is
        // marked and gives the FAB its icon, while tabs 1 and 2 are cleared.
        for (int i = 0; i < tabs.size(); i++) {
            final Tab tab = tabs.get(i);
            tab.bindTab(mTabLayout.getTabAt(i));
            // Only the selected page's tab is marked selected and gives the FAB its icon. An empty
            // list leaves the FAB icon unchanged.
            tab.setSelected(i == selected);
            if (i == selected) {
                mFab.setImageResource(tabs.get(i).getIconRes());
            }
        }
    }

    @SuppressLint("RestrictedApi")
    public final void updateFabForTab(final int position) {
        final boolean fabVisible = mFab.getVisibility() == View.VISIBLE;
        final boolean fabShouldBeVisible = shouldShowFab(position);

        // Nothing to do when the page is already current and the FAB is showing.
        if (currentTabPosition == position && fabVisible) {
            return;
        }

        currentTabPosition = position;

        AnimatorSet hideAnimator = null;
        AnimatorSet showAnimator = null;

        if (fabVisible) {
            hideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.fab_hide);
            hideAnimator.setTarget(mFab);
            hideAnimator.addListener(new FabAnimationListener(this, fabShouldBeVisible, position));
        } else {
            // Only the hidden case sets the icon here; in the visible case the position goes to
            // the hide animation's listener instead.
            mFab.setImageResource(tabs.get(position).getIconRes());
        }

        if (fabShouldBeVisible) {
            showAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.fab_show);
            showAnimator.setTarget(mFab);
            if (!fabVisible) {
                mFab.setVisibility(View.VISIBLE);
            }
        }

        // For example, going to a page where shouldShowFab is true while the FAB is visible plays
        // hide, then show. Going to a page where it is false plays only hide.
        final AnimatorSet set = new AnimatorSet();
        if (hideAnimator != null && showAnimator != null) {
            set.play(hideAnimator).before(showAnimator);
        } else if (hideAnimator != null) {
            set.play(hideAnimator);
        } else {
            set.play(showAnimator);
        }
        set.start();
    }

    /**
     * The view binding wires FAB clicks to this method.
     */
    @OnClick(R.id.fab)
    public abstract void onFabClick();
    /**
     * Asked on every FAB update to decide whether the FAB should be showing on that page.
     */
    public abstract boolean shouldShowFab(int position);

    /**
     * Base tab that stores a resolved title, an icon resource and the selected flag; subclasses
     * supply getFragment.
     */
    public static abstract class TabItem implements Tab {
        public final CharSequence title;
        public final int iconRes;
        public boolean selected;

        public TabItem(final Context context, final int title, final int icon) {
            // The title resource is resolved once, at construction, with the given context.
            this.title = context.getString(title);
            this.iconRes = icon;
        }

        @Override
        public void bindTab(final TabLayout.Tab tab) {
        }

        @Override
        public boolean isSelected() {
            return selected;
        }

        @Override
        public void setSelected(final boolean selected) {
            this.selected = selected;
        }

        @Override
        public int getIconRes() {
            return iconRes;
        }

        @Override
        public CharSequence getTitle() {
            return title;
        }
    }
}
