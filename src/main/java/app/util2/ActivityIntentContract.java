/*
 * Base for activity-result contracts whose input is a ChatIntent: building the launch Intent is
 * handed to the stored provider, while subclasses still supply how the activity result is parsed
 * into Output.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import app.intent.IntentProvider;

import kotlin.jvm.internal.Intrinsics;

public abstract class ActivityIntentContract<Output> extends ActivityResultContract<ChatIntent, Output> {
	public final IntentProvider<ChatIntent> intentFactory;

	public ActivityIntentContract(IntentProvider<ChatIntent> intentFactory) {
		this.intentFactory = intentFactory;
	}

	@Override
	public Intent createIntent(Context context, ChatIntent input) {
		IntentProvider<ChatIntent> intentFactory;

		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(input, "input");

		intentFactory = this.intentFactory;
		// The provider is cast to ActivityIntentFactory, so any other IntentProvider passed to the
		// constructor throws ClassCastException here.
		return ((ActivityIntentFactory) intentFactory).createIntent(input);
	}

}
