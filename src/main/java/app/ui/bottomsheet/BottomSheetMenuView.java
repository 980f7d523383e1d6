/*
 * A vertical bottom-sheet layout with an AvatarToolbar header, a reactions row and a RecyclerView
 * grid of menu items. The constructor creates an empty MenuBuilder and an adapter over it. It
 * gives the adapter and the grid the same column count, then wires in the span lookup, click
 * forwarding and the header-elevation scroll listener. Callers fill the menu through inflateMenu;
 * the rows reflect it only after the adapter rebuilds. getDesiredHeight adds up the header,
 * reactions, drag handle and the adapter's contentHeight, so a host can size the sheet.
 */
package app.ui.bottomsheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallano.ui.widgets.avatar.core.Avatar;

import app.util2.ConversationAvatarPair;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zallano.R;
import com.zallano.ui.widgets.AvatarToolbar;
import com.zallano.ui.widgets.reactions.ReactionsView;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import ui.bottomsheet.ScrollableContent;

import kotlin.Lazy;

@SuppressLint({"RestrictedApi"})
public final class BottomSheetMenuView extends LinearLayout implements ScrollableContent {

    public final BottomSheetMenuAdapter adapter;
    public final int elevation;
    public final int headerHeight;
    // The inflater is created on first use by MenuInflaterProvider, and that same instance is
    // returned afterwards.
    private final androidx.appcompat.view.SupportMenuInflater getMenuInflater() {
        return (androidx.appcompat.view.SupportMenuInflater) this.menuInflaterLazy.getValue();
    }

    public final Lazy menuInflaterLazy;
    // AdapterItemClickListener reads this on each click, so a listener set after construction
    // still receives taps. When null, taps are dropped.
    public OnMenuItemSelectedListener itemSelectedListener;
    public final MenuBuilder menu;
    public final RecyclerView recyclerView;
    public final ReactionsView reactionsView;
    public final AvatarToolbar toolbar;
    public final int verticalPadding;

    public BottomSheetMenuView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        // bit 4 of the mask means defStyleAttr was left at its default
        super(context, attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
        this.menuInflaterLazy = kotlin.LazyKt.lazy(new MenuInflaterProvider(context));
        this.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.inflate(context, R.layout.view_bottomsheet_menu, this);
        Resources resources = this.getResources();
        // This span count goes to both the adapter and the GridLayoutManager, so the adapter
        // counts rows with the same number of columns the grid uses.
        int integer = resources.getInteger(R.integer.bottomsheet_span_count);
        this.headerHeight = resources.getDimensionPixelOffset(R.dimen.bottomsheet_header_height);
        this.elevation = resources.getDimensionPixelOffset(R.dimen.toolbar_elevation);
        this.verticalPadding = resources.getDimensionPixelOffset(R.dimen.bottomsheet_vertical_padding);
        View view = this.findViewById(R.id.bottomsheet_title);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.bottomsheet_title)");
        this.toolbar = (AvatarToolbar) view;
        RequestManager requestManager = Glide.with(this);
        Intrinsics.checkNotNullExpressionValue(requestManager, "with(this)");
        this.toolbar.setGlide(requestManager);
        this.menu = new MenuBuilder(context);
        BottomSheetMenuAdapter menuAdapter = new BottomSheetMenuAdapter(context, this.menu);
        // Set after the adapter's constructor has already run rebuildItems over the still-empty
        // menu. Every later rebuild divides by this value.
        menuAdapter.columnCount = integer;
        menuAdapter.clickListener = new AdapterItemClickListener(menuAdapter, this);
        this.adapter = menuAdapter;
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), integer);
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, layoutManager));
        view = this.findViewById(R.id.reaction_container);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.reaction_container)");
        this.reactionsView = (ReactionsView) view;
        view = this.findViewById(R.id.bottomsheet_menu);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.bottomsheet_menu)");
        this.recyclerView = (RecyclerView) view;
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // Slop value 1 is RecyclerView's paging touch slop, so a drag must travel further before
        // the list starts scrolling.
        this.recyclerView.setScrollingTouchSlop(1);
        this.recyclerView.addOnScrollListener(new ElevationScrollListener(this, layoutManager));
        // Starts with no title, which hides the toolbar and pads the list at both top and bottom.
        this.setHeaderTitle((CharSequence)null);
    }

    // Alert ids are stored before inflating, so the next rebuildItems marks those items. Inflating
    // adds to whatever the menu already holds and does not rebuild the adapter's rows.
    public final void inflateMenu(int menuRes, Set<Integer> alertItemIdSet) {
        Intrinsics.checkNotNullParameter(alertItemIdSet, "alertItemIdSet");
        this.adapter.alertItemIds = alertItemIdSet;
        this.getMenuInflater().inflate(menuRes, this.menu);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return this.recyclerView.canScrollVertically(direction);
    }

    // With the toolbar visible, the header counts as headerHeight plus one padding; when hidden,
    // it counts as two paddings, matching the list padding set in setHeaderTitle. Reactions count
    // only when visible, using their measured height plus any top and bottom margins, so they need
    // a prior measure. For example, header 56, padding 8, hidden reactions, drag handle 24 and
    // contentHeight 200 give 288.
    @Override
    public int getDesiredHeight() {
        Resources resources = this.getContext().getResources();
        int headerHeight = this.toolbar.getVisibility() == View.VISIBLE ? this.headerHeight + this.verticalPadding : this.verticalPadding * 2;
        int reactionsHeight = this.reactionsView.getVisibility() == View.VISIBLE ? this.reactionsView.getMeasuredHeight() + (this.reactionsView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams)this.reactionsView.getLayoutParams()).topMargin : 0) + (this.reactionsView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams)this.reactionsView.getLayoutParams()).bottomMargin : 0) : 0;
        int dragHandleHeight = resources.getDimensionPixelSize(R.dimen.bottomsheet_drag_handle_height);
        return headerHeight + reactionsHeight + dragHandleHeight + this.adapter.contentHeight;
    }

    public final MenuBuilder getMenu() {
        return this.menu;
    }

    public final void setHeaderAvatar(Avatar avatar) {
        if (avatar != null) {
            this.toolbar.setAvatar(avatar);
        }

    }

    public final void setHeaderAvatarPair(ConversationAvatarPair avatarPair) {
        if (avatarPair != null) {
            // The pair's background and foreground are passed into the toolbar's own
            // ConversationAvatarPair type. A null pair leaves the toolbar unchanged.
            this.toolbar.setAvatarPair(new com.zallano.util.ConversationAvatarPair(avatarPair.background, avatarPair.foreground));
        }

    }

    public final void setHeaderSubTitle(CharSequence subTitle) {
        this.toolbar.setSubtitle(subTitle);
    }

    // A null or empty title hides the toolbar, and the list then also gets top padding.
    // getDesiredHeight counts that padding as the second verticalPadding.
    public final void setHeaderTitle(CharSequence titleString) {
        boolean hasTitle = titleString != null && titleString.length() > 0;
        this.toolbar.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        this.toolbar.setTitle(titleString);
        if (hasTitle) {
            this.recyclerView.setPadding(0, 0, 0, this.verticalPadding);
        } else {
            this.recyclerView.setPadding(0, this.verticalPadding, 0, this.verticalPadding);
        }

    }

    public final void setHeaderTitleTextAppearance(int textAppearance) {
        AvatarToolbar avatarToolbar = this.toolbar;
        Context context = avatarToolbar.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "avatarToolbar.context");
        avatarToolbar.getTitleView().setTextAppearance(textAppearance);
    }

    // Only stored here. It affects the next rebuildItems and bind, unlike setIconTintingEnabled,
    // which rebuilds at once.
    public final void setIconEnabled(boolean enabled) {
        this.adapter.iconsEnabled = enabled;
    }

    // Rebuilds and refreshes every row, so icons are bound again with or without normalTint.
    public final void setIconTintingEnabled(boolean enabled) {
        BottomSheetMenuAdapter menuAdapter = this.adapter;
        menuAdapter.iconTintingEnabled = enabled;
        menuAdapter.rebuildItems();
        menuAdapter.notifyDataSetChanged();
    }

    public final void setOnItemSelectedListener(OnMenuItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }
}
