/*
 * Handles clicks for two kinds of target, chosen by the type number. Type 2 is on a
 * ChannelRecipientsFragment: it turns its compose view model's default-recipients flag on and also
 * records it in the view model's saved state. Type 3 is on a CommentComposer: when the composer is
 * collapsed, it builds a new state from the composer's state factory and writes it through the
 * composer's delegated state property. Every other type falls through to SwitchingClickListener's
 * own onClick.
 */
package com.zallano.ui.fragments;

import android.view.View;

import com.zallano.R;
import com.zallano.ui.util.composer.CommentComposer;
import app.viewmodel.ComposeViewModel;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KProperty;
import model.CommentVisibility;

/**
 * Left out of the build: the R8 forms of two SwitchingClickListener cases, moved here unchanged.
 * Case 2 (ChannelRecipientsFragment's "use default recipients") is created by nothing and stands on the
 * scrambled lifecycle LiveData and on a ComposeViewModel that no file holds; case 3 (expand the collapsed
 * comment composer) is written against the composer's older state classes (ComposerState, physicalVisibility),
 * so SwitchingClickListener keeps it mended on CommentComposer.Mode.
 */
public final class SwitchingClickListenerLeftOut extends SwitchingClickListener {

    /**
     * The superclass keeps target and type. Each case casts target to its own class, so a target
     * that does not match its type throws ClassCastException on the first click.
     */
    public SwitchingClickListenerLeftOut(Object target, int type) {
        super(target, type);
    }

    @Override
    public void onClick(View view) {
        // Type picks both the handling and the class the target is cast to.
        switch (this.type) {
            case 2: {
                ChannelRecipientsFragment fragment = (ChannelRecipientsFragment) this.target;
                int defaultValue = ChannelRecipientsFragment.DEFAULT_VALUE;

                // Fails at once if the target is null, before the view model is read.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ComposeViewModel viewModel = fragment.getViewModel();
                androidx.lifecycle.b0_2<Boolean> useDefaultRecipients = viewModel.useDefaultRecipients;

                // The same Boolean.TRUE is handed to the flag's holder and stored in savedState
                // under "useDefaultRecipients", so both places agree on the choice.
                Boolean enabled = Boolean.TRUE;
                useDefaultRecipients.l(enabled);
                viewModel.savedState.set("useDefaultRecipients", enabled);
                break;
            }
            case 3: {
                CommentComposer composer = (CommentComposer) this.target;
                KProperty<Object>[] properties = CommentComposer.$$delegatedProperties;

                Intrinsics.checkNotNullParameter(composer, "this$0");

                // Starts at 7 and is kept only when the Closed branch's switch position is 2.
                // Positions 1 and other values overwrite it.
                int closedPosition = 7;

                // Moves a collapsed composer into the expanded reply state.
                if (composer.getState() instanceof CommentComposer.ComposerState.NormalCollapsed) {
                    CommentComposer.ComposerState state;
                    CommentComposer.ComposerState.StateFactory factory = composer.getFactory();
                    // The target state class is fixed to NormalExpanded. The chain of class
                    // comparisons below runs the branch whose class equals it, so the
                    // NormalExpanded branch builds the state here.
                    KClass<?> stateType = Reflection.getOrCreateKotlinClass(CommentComposer.ComposerState.NormalExpanded.class);
                    boolean isCollapsed = Intrinsics.areEqual(stateType, Reflection.getOrCreateKotlinClass(CommentComposer.ComposerState.NormalCollapsed.class));
                    // A value of -1 means no visibility was looked up. It stays -1 when
                    // physicalVisibility is null and then falls into the default position below.
                    int switchPosition = -1;
                    if (isCollapsed) {
                        boolean allowAttachments = factory.allowAttachments;
                        boolean allowMention = factory.allowMention;
                        boolean allowMedia = factory.allowMedia;
                        CommentVisibility visibility = factory.physicalVisibility;

                        int hasVisibility;
                        if (visibility != null) {
                            hasVisibility = 1;
                        } else {
                            hasVisibility = 0;
                        }
                        if (visibility != null) {
                            // The switch map is indexed by the enum's ordinal and turns each
                            // visibility value into a small case number.
                            switchPosition = CommentComposer.ComposerState.StateFactory.PositionSwitchMap.$SwitchMap$CommentVisibility[visibility.ordinal()];
                        }
                        int position;
                        // Maps case numbers to positions: 1 gives 6, 2 gives 7, and anything else
                        // gives 1. For example, a null visibility leaves -1, which gives position
                        // 1.
                        if (switchPosition != 1) {
                            if (switchPosition != 2) {
                                position = 1;
                            } else {
                                position = 7;
                            }
                        } else {
                            position = 6;
                        }

                        // hasVisibility is 1 when the factory holds a visibility and 0 otherwise.
                        // The remaining numbers are passed to the constructor exactly as written.
                        state = new CommentComposer.ComposerState.NormalCollapsed(allowAttachments, allowMention, allowMedia, hasVisibility, position, 2, false, 64);
                    } else if (Intrinsics.areEqual(stateType, Reflection.getOrCreateKotlinClass(CommentComposer.ComposerState.NormalExpanded.class))) {
                        // The reply hint comes from the factory's context. The null check then
                        // throws if getString returned null, instead of building a state with no
                        // hint.
                        String hint = factory.context.getString(R.string.composer_reply_hint);
                        Intrinsics.checkNotNullExpressionValue(hint, "context.getString(R.string.composer_reply_hint)");

                        state = new CommentComposer.ComposerState.NormalExpanded(hint);
                    } else if (Intrinsics.areEqual(stateType, Reflection.getOrCreateKotlinClass(CommentComposer.ComposerState.Closed.class))) {
                        boolean allowAttachments = factory.allowAttachments;
                        boolean allowMention = factory.allowMention;
                        boolean allowMedia = factory.allowMedia;
                        String bannerText = factory.context.getString(R.string.close_thread_button_banner_text);
                        Intrinsics.checkNotNullExpressionValue(bannerText, "context.getString(R.stri\u2026hread_button_banner_text)");

                        String reopenHint = factory.context.getString(R.string.composer_comment_reopen_hint);
                        Intrinsics.checkNotNullExpressionValue(reopenHint, "context.getString(R.stri\u2026oser_comment_reopen_hint)");

                        CommentVisibility visibility = factory.physicalVisibility;

                        if (visibility != null) {
                            switchPosition = CommentComposer.ComposerState.StateFactory.PositionSwitchMap.$SwitchMap$CommentVisibility[visibility.ordinal()];
                        }
                        // Closed maps its cases as 1 to 6 and 2 to the initial 7; any other value,
                        // including -1 for no visibility, gives 0.
                        if (switchPosition != 1) {
                            if (switchPosition != 2) {
                                closedPosition = 0;
                            }
                        } else {
                            closedPosition = 6;
                        }
                        state = new CommentComposer.ComposerState.Closed(allowAttachments, allowMention, allowMedia, bannerText, reopenHint, false, false, 1, closedPosition, 3, 32);
                    } else if (Intrinsics.areEqual(stateType, Reflection.getOrCreateKotlinClass(CommentComposer.ComposerState.Reopen.class))) {
                        String hint = factory.context.getString(R.string.composer_reply_reopen_hint);
                        Intrinsics.checkNotNullExpressionValue(hint, "context.getString(R.stri\u2026mposer_reply_reopen_hint)");

                        state = new CommentComposer.ComposerState.Reopen(hint);
                    } else if (Intrinsics.areEqual(stateType, Reflection.getOrCreateKotlinClass(CommentComposer.ComposerState.Archived.class))) {
                        // Archived shows the channel name as formatted by the factory, not the raw
                        // factory.channelName.
                        CharSequence channelName = factory.formatChannelName(factory.channelName, factory.context);
                        state = new CommentComposer.ComposerState.Archived(channelName, false, 2);
                    } else if (Intrinsics.areEqual(stateType, Reflection.getOrCreateKotlinClass(CommentComposer.ComposerState.ArchivedOwner.class))) {
                        String buttonText = factory.context.getString(R.string.channel_unarchive_reply_in_thread_button);
                        Intrinsics.checkNotNullExpressionValue(buttonText, "context.getString(R.stri\u2026e_reply_in_thread_button)");

                        state = new CommentComposer.ComposerState.ArchivedOwner(buttonText, false, 0, 6);
                    } else if (Intrinsics.areEqual(stateType, Reflection.getOrCreateKotlinClass(CommentComposer.ComposerState.Preview.class))) {
                        String buttonText = factory.context.getString(R.string.channel_preview_reply_in_thread_button);
                        Intrinsics.checkNotNullExpressionValue(buttonText, "context.getString(R.stri\u2026w_reply_in_thread_button)");

                        state = new CommentComposer.ComposerState.Preview(buttonText, false, 0, 6);
                    } else {
                        // Reached only when stateType matches none of the listed state classes;
                        // the message names the class that was asked for.
                        StringBuilder message = new StringBuilder();
                        message.append("unexpected type: ");
                        message.append(Reflection.getOrCreateKotlinClass(CommentComposer.ComposerState.NormalExpanded.class));
                        throw new IllegalStateException(message.toString());
                    }

                    // The new state is written through the composer's stateProperty delegate with
                    // its first delegated property. This runs only when the current state was
                    // NormalCollapsed, so taps on any other state change nothing.
                    composer.stateProperty.setValue(composer, CommentComposer.$$delegatedProperties[0], state);
                }
                break;
            }
            default:
                // Types other than 2 and 3 keep the behaviour SwitchingClickListener gives them.
                super.onClick(view);
        }
    }
}
