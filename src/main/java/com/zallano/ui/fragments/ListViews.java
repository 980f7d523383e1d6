package com.zallano.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.zallano.R;

/**
 * Looks up the views shared by list screens; the layout must hold all five ids with these types,
 * or the cast or the null check throws.
 */
public final class ListViews {
	public final AppBarLayout appBar;
	public final TextView emptyView;
	public final ProgressBar progress;
	public final RecyclerView recycler;
	public final Toolbar toolbar;

	public ListViews(View view) {
		View recyclerView = view.findViewById(R.id.recycler);
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(recyclerView, "view.findViewById(R.id.recycler)");
		this.recycler = (RecyclerView) recyclerView;
		View appBarView = view.findViewById(R.id.appbar);
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appBarView, "view.findViewById(R.id.appbar)");
		this.appBar = (AppBarLayout) appBarView;
		View toolbarView = view.findViewById(R.id.toolbar);
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(toolbarView, "view.findViewById(R.id.toolbar)");
		this.toolbar = (Toolbar) toolbarView;
		View progressView = view.findViewById(R.id.progress);
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(progressView, "view.findViewById(R.id.progress)");
		this.progress = (ProgressBar) progressView;
		View emptyTextView = view.findViewById(R.id.empty);
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(emptyTextView, "view.findViewById(R.id.empty)");
		this.emptyView = (TextView) emptyTextView;
	}
}
