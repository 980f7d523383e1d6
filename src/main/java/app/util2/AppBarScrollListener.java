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
		// Lifts the app bar as soon as the list is scrolled at all away from the top, and lowers it
		// once it is back at offset 0.
		this.appBarLayout.setLifted(recyclerView.computeVerticalScrollOffset() > 0);
	}

}
