package com.zallano.ui.fragments;

import app.ui.adapters.PeopleAdapter;
import com.melnolor.androist.arch.viewmodel.Feedback;
import feedback.FeedbackMessage;
import app.arch.viewmodel.MessageFeedback;
import app.arch.viewmodel.NavigationFeedback;
import intents.IntentMapper;
import intents.IntentSpec;
import intents.NavigationIntent;
import screens.EditScreen;
import screens.Messages;
import screens.Screen;
import screens.ScreenIntentMapper;

import java.util.List;

/**
 * LiveData observer shared by several screens; {@code kind} selects which screen's handler runs.
 */
public final class FragmentDataObserver implements androidx.lifecycle.Observer {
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
	public final void onChanged(Object obj) {
		switch (kind) {
			case 0: {
				ConversationDetailFragment this$0 = (ConversationDetailFragment) owner;
				androidx.activity.result.ActivityResultLauncher editLauncher = (androidx.activity.result.ActivityResultLauncher) extra;
				Feedback feedback = (Feedback) obj;
				int i = ConversationDetailFragment.DEFAULT_POSITION;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(editLauncher, "$editLauncher");
				// Feedback arriving while this check fails is dropped, not queued for later.
				if (this$0.isAdded()) {
					if (feedback instanceof NavigationFeedback) {
						NavigationIntent navigationIntent = ((NavigationFeedback) feedback).navigationIntent;
						// Edit screens go through the launcher; other Screen intents are mapped
						// and started; any other navigation intent is ignored.
						if (navigationIntent instanceof EditScreen) {
							editLauncher.launch(navigationIntent, null);
							return;
						} else if (navigationIntent instanceof Screen) {
							IntentMapper<Screen> intentMapper = this$0.intentMapper;
							if (intentMapper != null) {
								IntentSpec spec = (IntentSpec) navigationIntent;
								this$0.startActivity(((ScreenIntentMapper) intentMapper).createIntent(spec));
								return;
							}
							kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("intentMapper");
							throw null;
						}
					} else if (feedback instanceof MessageFeedback) {
						Object a = ((MessageFeedback) feedback).message;
						// A message that is not a FeedbackMessage is dropped without showing
						// anything.
						FeedbackMessage message = a instanceof FeedbackMessage ? (FeedbackMessage) a : null;
						if (message != null) {
							Messages.show(message, this$0);
							return;
						}
						return;
					}
					return;
				}
				return;
			}
			default: {
				PeopleAdapter this$02 = (PeopleAdapter) owner;
				io.melnolor.recyclerviewext.flippers.c_2 flipper = (io.melnolor.recyclerviewext.flippers.c_2) extra;
				List list = (List) obj;
				int i2 = TeamPeopleFragment.DEFAULT_VALUE;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$02, "$peopleAdapter");
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(flipper, "$flipper");
				// The adapter's items are replaced wholesale, so an empty list clears the screen;
				// a null list would throw at addAll.
				this$02.items.clear();
				this$02.items.addAll(list);
				this$02.notifyDataSetChanged();
				flipper.l(false, true);
				return;
			}
		}
	}
}
