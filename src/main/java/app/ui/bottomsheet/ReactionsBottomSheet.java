/*
 * A bottom sheet host whose content is a BottomSheetMenuView built from a menu resource, with an
 * optional row of text reactions above the items. Item taps go to selectionListener and then close
 * the sheet. Reaction taps go to the listener passed to setReactions and also close it. Before
 * each show, a set contentListener may edit the menu, and the adapter then rebuilds its rows so
 * the edit appears. The getter and setter pairs at the end are other names for sheet,
 * setReactions, contentListener and selectionListener.
 */
package app.ui.bottomsheet;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zallano.R;
import com.zallano.ui.widgets.reactions.ReactionsView;

import app.util2.TextHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;


import kotlin.jvm.internal.Intrinsics;

import app.reactions.drawable.ReactionDrawable;
import app.reactions.drawable.ReactionSource;
import app.reactions.drawable.TextReactionDrawable;

import ui.bottomsheet.BottomSheetHost;

import kotlin.Unit;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ReactionsBottomSheet extends BottomSheetHost {
   public final BottomSheetMenuView menuView;
   public MenuPreparer contentListener;
   public OnMenuItemSelectedListener selectionListener;

   public ReactionsBottomSheet(Activity activity, int menuRes, Set alertMenuItemIdSet, DefaultConstructorMarker marker) {
      super(activity);
      // A mask of 6 has bit 4 set, so the view uses defStyleAttr 0 whatever value is passed.
      BottomSheetMenuView menuView = new BottomSheetMenuView(activity, null, 0, 6);
      this.menuView = menuView;
      menuView.inflateMenu(menuRes, alertMenuItemIdSet);
      // selectionListener is read at tap time. The sheet hides whether or not a listener is set or
      // handles the item.
      menuView.setOnItemSelectedListener(item -> { boolean handled = selectionListener != null && selectionListener.onMenuItemClick(item); sheet.hide(); return handled; });
      this.sheet.setContent(menuView);
   }

   public final void setReactions(List<String> reactions, Function1<? super ReactionSource, Unit> listener) {
      BottomSheetMenuView menuView = this.menuView;
      ReactionClickHandler clickHandler = new ReactionClickHandler(listener, this);
      menuView.reactionsView.setVisibility(View.VISIBLE);
      // The map capacity comes from the list size, with a floor of 16. A repeated reaction keeps
      // one label entry but still gets one drawable per occurrence in the second loop.
      int capacity = kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(reactions, 10));
      LinkedHashMap<String, CharSequence> labels = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);

      for (String reaction : reactions) {
         labels.put(reaction, TextHelper.replaceEmojiSpans(reaction));
      }

      ReactionsView reactionsView = menuView.reactionsView;
      // Old reaction drawables lose their callback before being replaced, so they stop requesting
      // redraws from the view.
      reactionsView.removeAllViews();
      Iterable oldReactions = reactionsView.getReactions();
      if (oldReactions != null) {
         for (ReactionDrawable oldReaction : (Iterable<ReactionDrawable>) oldReactions) {
            oldReaction.setCallback(null);
         }
      }

      ArrayList drawables = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(reactions, 10));

      for (String reaction : reactions) {
         CharSequence label = labels.get(reaction);
         if (label == null) {
            label = TextHelper.replaceEmojiSpans(reaction);
         }

         ReactionsView.ReactionDrawableFactory factory = reactionsView.getDrawableFactory();
         Intrinsics.checkNotNullParameter(reaction, "reaction");
         ReactionsView.ReactionsStyle style = factory.getStyle();
         // Each reaction becomes a TextReactionDrawable styled from the factory's style and
         // colours. It then gets the factory's callback so it can ask for redraws.
         Drawable drawable = new TextReactionDrawable(new ReactionSource.TextSource(reaction, label), style.getBorderRadius(), (int) style.getIconPadding(), factory.getSmallSpacing(), factory.getReactionColor(), factory.getSecondaryTextColorAlt(), style.getTextSize());
         drawable.setCallback(factory.getCallback());
         drawables.add(drawable);
      }

      // A drawable from ic_more_reactions is appended after the text reactions, so the row always
      // ends with it.
      reactionsView.setReactions(kotlin.collections.CollectionsKt.plus(drawables, reactionsView.getDrawableFactory().createReactionDrawable(R.drawable.ic_more_reactions)));
      reactionsView.addReactionViews();
      menuView.reactionsView.setOnReactionClickListener(clickHandler);
   }

   @Override
   public void show() {
      // Without contentListener, the adapter is not rebuilt here and the rows stay as they were
      // last built.
      MenuPreparer contentListener = this.contentListener;
      if (contentListener != null) {
         contentListener.prepare(this.menuView.getMenu());
         BottomSheetMenuAdapter adapter = this.menuView.adapter;
         adapter.rebuildItems();
         adapter.notifyDataSetChanged();
      }

      super.show();
   }

   // The names the post screen uses for the members above.
   public ui.bottomsheet.BottomSheetLayout getSheetLayout() {
      return sheet;
   }

   public final void addReactions(List<String> reactions, Function1<? super ReactionSource, Unit> listener) {
      setReactions(reactions, listener);
   }

   public MenuPreparer getItemFilter() {
      return contentListener;
   }

   public void setItemFilter(MenuPreparer itemFilter) {
      contentListener = itemFilter;
   }

   public OnMenuItemSelectedListener getItemClickListener() {
      return selectionListener;
   }

   public void setItemClickListener(OnMenuItemSelectedListener itemClickListener) {
      selectionListener = itemClickListener;
   }
}
