package com.zallano.ui.fragments;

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

/**
 * The branch of FragmentDataObserver that nothing in the program creates (kind 0: a feedback observer of
 * ConversationDetailFragment, which observes its view model otherwise) and that stands on a navigation library's
 * classes under scrambled names (intents.*, screens.*, feedback.*) that no file or served package holds: kept here
 * unchanged and left out of the build (build/excluded.txt, README).
 */
public class FragmentDataObserverLeftOut extends FragmentDataObserver {

	public FragmentDataObserverLeftOut(Object owner, Object extra, int kind) {
		super(owner, extra, kind);
	}

	@Override
	public void onChanged(Object obj) {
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
			default:
				super.onChanged(obj);
		}
	}
}
