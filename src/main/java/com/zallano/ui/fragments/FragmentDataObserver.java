package com.zallano.ui.fragments;

import app.ui.adapters.PeopleAdapter;
import com.melnolor.androist.arch.viewmodel.Feedback;
import app.arch.viewmodel.MessageFeedback;
import app.arch.viewmodel.NavigationFeedback;

import java.util.List;

/**
 * LiveData observer shared by several screens; {@code kind} selects which screen's handler runs.
 */
public class FragmentDataObserver implements androidx.lifecycle.Observer {
	/**
	 * extra's type depends on kind: an ActivityResultLauncher for kind 0, a flipper for any other
	 * value.
	 */
	public final Object extra;
	public final int kind;
	public final Object owner;

	public FragmentDataObserver(Object owner, Object extra, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.extra = extra;
	}

	@Override
	public void onChanged(Object value) {
		switch (kind) {
			default: {
				PeopleAdapter peopleAdapter = (PeopleAdapter) owner;
				io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper flipper = (io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper) extra;
				List list = (List) value;
				int defaultValue = TeamPeopleFragment.DEFAULT_VALUE;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(peopleAdapter, "$peopleAdapter");
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(flipper, "$flipper");
				// The adapter's items are replaced wholesale, so an empty list clears the screen;
				// a null list would throw at addAll.
				peopleAdapter.items.clear();
				peopleAdapter.items.addAll(list);
				peopleAdapter.notifyDataSetChanged();
				flipper.l(false, true);
				return;
			}
		}
	}
}
