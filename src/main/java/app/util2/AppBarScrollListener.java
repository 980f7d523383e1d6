package app.util2;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import kotlin.jvm.internal.Intrinsics;

public final class AppBarScrollListener extends RecyclerView.OnScrollListener {

	public final AppBarLayout appBarLayout;

	public AppBarScrollListener(AppBarLayout appBarLayout) {
		super();
		this.appBarLayout = appBarLayout;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
		// Passes true as soon as the list is scrolled at all away from the top, false once it is
		// back at offset 0.
		this.appBarLayout.setExpanded(recyclerView.computeVerticalScrollOffset() > 0);
	}

}
