/*
 * Holds the tab list and returns its size from getCount, passing the FragmentManager to the
 * superclass constructor.
 */
package app.ui.adapters;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.e0_2;

import com.zallano.ui.fragments.AbsTabFragment;

import java.util.List;

public class TabPagerAdapter extends e0_2 {
	public final List<AbsTabFragment.Tab> tabs;

	public TabPagerAdapter(FragmentManager fm, List<AbsTabFragment.Tab> tabs) {
		super(fm);
		this.tabs = tabs;
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

}
