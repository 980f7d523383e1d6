/*
 * Routes View clicks from several list widgets through one OnClickListener: kind picks a branch,
 * and target and argument hold the two captured objects that branch casts to its expected types.
 * Kind 0 handles a reaction tap in the picker, updating the recent-reactions list and posting the
 * choice as a fragment result. Kinds 1 to 4 forward to a categories view or to an item-click
 * listener along with the holder's adapter position. Any other kind clears the image view's click
 * handling and passes the click on. A kind paired with the wrong objects fails with
 * ClassCastException only when clicked.
 */
package app.reactionpicker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.list.holders.AttachmentViewHolder;
import app.list.holders.BaseCardViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.list.holders.UserBannerViewHolder;
import app.ui.ConfigFetchCallback;
import app.ui.ReactionPickerFragment;

import bundles.BundleUtils;

import com.melnolor.androist.reactionpicker.viewmodel.ReactionsViewModel;
import com.melnolor.androist.reactionpicker.widget.ReactionsCategoriesView;

import app.files.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import reactions.RecentReaction;

public final class ClickDispatcher implements View.OnClickListener {
    
    /**
     * Branch selector read in onClick; 0 to 4 have their own cases and every other value falls to
     * the default branch.
     */
    public final int kind;
    public final Object target, argument;
    
    public ClickDispatcher(Object target, Object argument, int kind) {
        super();
        this.kind   = kind;
        this.target = target;
        this.argument = argument;
    }
    
    @Override public final void onClick(View view) {
        switch(kind) {
            case 0: {
    final ReactionViewHolder holder = (ReactionViewHolder) target;
    final ConfigFetchCallback onItemClickListener = (ConfigFetchCallback) argument;

    
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(onItemClickListener, "$onItemClickListener");
        final int position = holder.getAdapterPosition();

        // -1 is RecyclerView.NO_POSITION, returned while the holder has no adapter position, so
        // such a tap is ignored.
        if (position != -1) {
            ReactionPickerFragment fragment = (ReactionPickerFragment) onItemClickListener.handler;
            final Bundle requestData = (Bundle) onItemClickListener.fetchTime;

            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Intrinsics.checkNotNullParameter(requestData, "$requestData");

            // The tapped item's emoji as a String; String.valueOf turns a null emoji into the text
            // "null".
            final String selectedReaction = String.valueOf(fragment.adapter.items.get(position).emoji);
            ReactionsViewModel viewModel = fragment.getViewModel();
            long currentTime = System.currentTimeMillis();
            Objects.requireNonNull(viewModel);

            // Edits a mutable copy of the stored list; the manager receives the result only
            // through setRecentReactions below.
            final List recentReactions = CollectionsKt.toMutableList(viewModel.reactionManager.getRecentReactions());
            ArrayList reactions = (ArrayList) recentReactions;

            // Index of the last recent reaction equal to the selected one.
            Number existingIndex = null;
            int index = 0;
            for (Object element : reactions) {
                int nextIndex = index + 1;
                // index turns negative only after int overflow past Integer.MAX_VALUE elements.
                if (index < 0) {
                    AppUtils.throwIndexOverflow();
                    throw null;
                }
                if (Intrinsics.areEqual(((RecentReaction) element).emoji, selectedReaction)) {
                    existingIndex = index;
                }
                index = nextIndex;
            }
            // Removing the old entry first moves a re-picked emoji to the front instead of listing
            // it twice, e.g. limit 3 with [a, b, c] and tap b gives [a, c] then [b, a, c].
            if (existingIndex != null) {
                reactions.remove(existingIndex.intValue());
            }

            int size = reactions.size();
            // The limit must already be in the view model's saved state under this key; if it is
            // absent, IllegalArgumentException is thrown.
            Object limit = viewModel.savedState.values.get("recent_reactions_limit");
            if (limit == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            // When full, the entry at the last index is dropped before adding, e.g. limit 3 with
            // [a, b, c] and tap d gives [d, a, b].
            if (size >= ((Number) limit).intValue()) {
                // Reachable only when the limit is zero or negative and the list is empty; it then
                // throws instead of removing.
                if (reactions.isEmpty()) {
                    throw new NoSuchElementException("List is empty.");
                }
                reactions.remove(AppUtils.lastIndex(recentReactions));
            }
            // The new entry goes to index 0 and carries the time read before the list was edited.
            reactions.add(0, new RecentReaction(selectedReaction, currentTime));
            viewModel.reactionManager.setRecentReactions(recentReactions);

            // Posts, under REQUEST_KEY through fragment.m0().d0, a Bundle holding the selected
            // emoji and the request Bundle taken from the callback's fetchTime field.
            fragment.m0().d0(ReactionPickerFragment.REQUEST_KEY, BundleUtils.bundleOf(new Pair<>("selected_reaction", selectedReaction), new Pair<>("request_data", requestData)));

            fragment.o1();
        }

    
            }
            break;
            
            case 1: {
    // Kind 1: target is the categories view and argument the tapped icon, which is passed to
    // selectView.
    final ReactionsCategoriesView categoriesView = (ReactionsCategoriesView) target;
    final ImageView icon = (ImageView) argument;

    Intrinsics.checkNotNullParameter(categoriesView, "this$0");
    Intrinsics.checkNotNullExpressionValue(icon, "icon");

    categoriesView.selectView(icon);
}
            break;
            
            case 2: {
// Kind 2: reports the holder's position, view type and item id to the attachment listener,
// skipping taps with no adapter position.
final BaseCardViewHolder holder = (BaseCardViewHolder) target;
    final OnItemClickListener attachmentClickListener = (OnItemClickListener) argument;

    Intrinsics.checkNotNullParameter(holder, "this$0");
            Intrinsics.checkNotNullParameter(attachmentClickListener, "$attachmentClickListener");

        int position = holder.getAdapterPosition();

        if (position != -1) {
            attachmentClickListener.onItemClick(position, holder.getItemViewType(), holder.getItemId());
        }
}
            break;
            
            case 3: {
// Kind 3 follows the same shape as kind 2, but with the remove listener.
final AttachmentViewHolder holder = (AttachmentViewHolder) target;
    final OnItemClickListener removeClickListener = (OnItemClickListener) argument;

        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(removeClickListener, "$removeClickListener");
        final int position = holder.getAdapterPosition();
        if (position != -1) {
            removeClickListener.onItemClick(position, holder.getItemViewType(), holder.getItemId());
        }

}
            break;
            
            case 4: {
// Kind 4 follows the same shape; here only the holder is null-checked before the listener is
// called.
final UserBannerViewHolder holder = (UserBannerViewHolder) target;
    final OnItemClickListener clickListener = (OnItemClickListener) argument;

            Intrinsics.checkNotNullParameter(holder, "this$0");
            int position = holder.getAdapterPosition();
            if (position != -1) {
                clickListener.onItemClick(position, holder.getItemViewType(), holder.getItemId());
            }

}
            break;
            
            default: {
// The default branch runs once: it clears the image view's click listener and makes the view
// unclickable before forwarding, so later taps do nothing; a null listener just consumes the
// click.
ImageView imageView = (ImageView) target;
    final android.view.View.OnClickListener listener = (android.view.View.OnClickListener) argument;

            Intrinsics.checkNotNullParameter(imageView, "$this_setup");
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
            if(listener != null) {
                listener.onClick(view);
            }

}
            break;
        }
    }
}
