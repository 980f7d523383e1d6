package com.zallano.ui.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.zallano.R;
import com.zallano.ui.widgets.FloatingActionButton;

/**
 * Binds the four views and the FAB click to AbsTabFragment. unbind undoes both.
 */
public class AbsTabFragment_ViewBinding implements Unbinder {
  public AbsTabFragment target;

  public View fabView;

  public AbsTabFragment_ViewBinding(final AbsTabFragment target, View source) {
    this.target = target;

    target.mToolbar = c5.c_2.a(c5.c_2.b(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabLayout = c5.c_2.a(c5.c_2.b(source, R.id.tabs, "field 'mTabLayout'"), R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = c5.c_2.a(c5.c_2.b(source, R.id.viewpager, "field 'mViewPager'"), R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    View view;
    view = c5.c_2.b(source, R.id.fab, "field 'mFab' and method 'onFabClick'");
    target.mFab = c5.c_2.a(view, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    // The FAB view is kept here so unbind can still remove its click listener after the target's
    // fields are cleared.
    fabView = view;
    view.setOnClickListener(new c5.b_2() {
      @Override
      public void a(View v) {
        target.onFabClick();
      }
    });
  }

  @Override
  public void unbind() {
    AbsTabFragment target = this.target;
    // A binding can be released only once. A second unbind throws.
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
