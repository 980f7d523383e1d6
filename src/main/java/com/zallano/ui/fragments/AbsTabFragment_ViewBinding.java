/*
 * Connects AbsTabFragment's toolbar, tab layout, pager and FAB fields to the views with matching
 * ids under a given root, and sends clicks on the FAB view to onFabClick. The constructor fails if
 * a view is missing or has the wrong type. unbind clears the fields and the click listener, and
 * can run only once.
 */
package com.zallano.ui.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zallano.R;
import com.zallano.ui.widgets.FloatingActionButton;

public class AbsTabFragment_ViewBinding implements Unbinder {
  public AbsTabFragment target;

  public View fabView;

  public AbsTabFragment_ViewBinding(final AbsTabFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabLayout = Utils.castView(Utils.findRequiredView(source, R.id.tabs, "field 'mTabLayout'"), R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.castView(Utils.findRequiredView(source, R.id.viewpager, "field 'mViewPager'"), R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    View view;
    // The message names both the field and the click method, since the fab view is required for
    // each.
    view = Utils.findRequiredView(source, R.id.fab, "field 'mFab' and method 'onFabClick'");
    target.mFab = Utils.castView(view, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    // Kept so unbind can still remove the click listener after target.mFab has been nulled.
    fabView = view;
    // ButterKnife's debouncing listener, so repeated clicks in quick succession call onFabClick
    // once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFabClick();
      }
    });
  }

  @Override
  public void unbind() {
    AbsTabFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mFab = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
