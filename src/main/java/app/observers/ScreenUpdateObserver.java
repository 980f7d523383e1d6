/*
 * Routes an observed change to one of several screens or helpers, chosen by the kind fixed at
 * construction, and casts both target and value to the types that branch expects. The branches
 * handle login results, a router loading flag, an authentication fragment's login state, adapter
 * lists, team tab refreshes, intents to launch, a toolbar subtitle and the sizing of a reference
 * popup. Kind 3 has no branch. Like any other unlisted value, it falls to the default, which runs
 * target as a Function0. A wrong pairing of kind and target fails with ClassCastException at the
 * first cast.
 */
package app.observers;

import app.model.LinkType;

import app.settings.NotificationsSettingsFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.lifecycle.ViewCrossfader;
import androidx.lifecycle.Observer;

import app.util.AppHelpers;

import app.util2.ToolbarUtils;
import app.util6.AppUtils;
import app.ui.common.FeedbackHelper;
import com.google.android.material.snackbar.Snackbar;
import app.ui.adapters.AvatarListAdapter;
import app.ui.adapters.ReferencePopupAdapter;
import app.reference.ReferencePopupDimensions;
import androidx.fragment.app.Fragment;
import app.session.AuthEvent;
import app.logging.LoggerRegistry;
import app.telemetry2.AppLogger;
import app.viewmodel.LoginResult;
import app.viewmodel.TeamViewModel;

import com.zallano.R;
import com.zallano.ui.activities.AuthenticationActivity;
import com.zallano.ui.activities.RouterActivity;
import com.zallano.ui.fragments.WorkspaceMembersFragment;
import com.zallano.ui.fragments.JoinChannelsFragment;
import com.zallano.ui.fragments.AuthenticationFragment;
import com.zallano.ui.fragments.ManageRecipientsFragment;
import com.zallano.ui.util.composer.core.ReferenceComposer;

import kotlin.jvm.functions.Function0;

import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

import kotlin.math.MathKt;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.phrase.Phrase;

/**
 * Observer that dispatches a change to one of several targets, selected by {@code kind}.
 */
public class ScreenUpdateObserver implements Observer {
    /**
     * Selects the switch branch in onChanged. It never changes after construction, so each
     * instance serves exactly one target type.
     */
    public final int kind;
    /**
     * Held as Object and cast per branch, so it must match kind; for example, kind 4 needs an
     * AvatarListAdapter.
     */
    public final Object target;
    public ScreenUpdateObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChanged(Object object) {
        switch (kind) {
            // Only a Completed result acts here; Initial, Pending and Error results pass without
            // effect.
            case 0: {
                AuthenticationActivity this_ = (AuthenticationActivity) target;
                LoginResult loginResult = (LoginResult) object;
                int nServiceId = AuthenticationActivity.NO_SERVICE_ID;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                if (loginResult instanceof LoginResult.Completed) {
                    LoginResult.Completed completed = (LoginResult.Completed) loginResult;
                    AuthEvent event;
                    // Navigation runs first for new and returning users alike; only a new user
                    // also has a SignUp event logged.
                    this_.continueAfterAuth(completed.isNewUser);
                    if (completed.isNewUser) {
                        event = AuthEvent.SignUp.INSTANCE;
                        Intrinsics.checkNotNullParameter(event, "event");
                        String eventName = event.eventName;
                        Bundle params = event.params;
                        Intrinsics.checkNotNullParameter(eventName, "category");
                        Intrinsics.checkNotNullParameter(params, "params");
                        AppLogger analytics = LoggerRegistry.logger;
                        // With no logger registered, the sign-up event is dropped without error.
                        if (analytics != null) {
                            analytics.logEvent(eventName, params);
                        }
                    }
                }
                break;
            }
            case 1: {
                RouterActivity this_ = (RouterActivity) target;
                Boolean isLoading = (Boolean) object;
                int nServiceId = RouterActivity.DEFAULT_SERVICE_ID;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                RouterActivity.RouterViews routerViews = this_.views;
                // Until views is set, loading changes are ignored entirely.
                if (routerViews != null) {
                    Intrinsics.checkNotNullExpressionValue(isLoading, "it");
                    // The container is only ever made visible here, never hidden; the progress
                    // view follows the flag both ways.
                    if (isLoading.booleanValue()) {
                        routerViews.containerView.setVisibility(View.VISIBLE);
                    }
                    routerViews.progressView.setVisibility((isLoading != null && isLoading.booleanValue()) ? View.VISIBLE : View.GONE);
                }
                break;
            }
            case 2: {
                AuthenticationFragment this_ = (AuthenticationFragment) target;
                LoginResult result = (LoginResult) object;
                int nServiceId = AuthenticationFragment.DEFAULT_SERVICE_ID;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                Intrinsics.checkNotNullExpressionValue(result, "result");
                // Initial and Error both call b on the crossfader, passing the onboarding
                // container and the progress bar in opposite argument orders. Pending and
                // Completed results leave the views alone.
                if (result instanceof LoginResult.Initial) {
                    ViewCrossfader controller = this_.visibilityController;
                    View view = this_.onboardingContainer;
                    if (view == null) {
                        // Throws when the lateinit view was never set, so the throw null that
                        // follows is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("onboardingContainer");
                        throw null;
                    }
                    ProgressBar progressBar = this_.progressBar;
                    if (progressBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progress");
                        throw null;
                    }
                    controller.b(view, progressBar);
                } else if (!(result instanceof LoginResult.Pending) && !(result instanceof LoginResult.Completed) && result instanceof LoginResult.Error) {
                    ViewCrossfader controller = this_.visibilityController;
                    ProgressBar progressBar = this_.progressBar;
                    if (progressBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progress");
                        throw null;
                    }
                    View view = this_.onboardingContainer;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("onboardingContainer");
                        throw null;
                    }
                    controller.b(progressBar, view);
                    // The fragment's back-pressed callback is disabled before the error message is
                    // shown with a long snackbar duration.
                    this_.backPressedCallback.setEnabled(false);
                    FeedbackHelper.showFragmentMessage(this_, ((LoginResult.Error) result).message, Snackbar.LENGTH_LONG);
                }
                break;
            }
            // The adapter's own list is cleared and refilled with the new items, then fully
            // redrawn.
            case 4: {
                AvatarListAdapter adapter = (AvatarListAdapter) target;
                List adapterItems = (List) object;
                int nNotificationId = ManageRecipientsFragment.DEFAULT_NOTIFICATION_ID;
                Intrinsics.checkNotNullParameter(adapter, "$adapter");
                Intrinsics.checkNotNullExpressionValue(adapterItems, "adapterItems");
                adapter.items.clear();
                adapter.items.addAll(adapterItems);
                adapter.notifyDataSetChanged();
                break;
            }
            case 5: {
                WorkspaceMembersFragment this_ = (WorkspaceMembersFragment) target;
                TeamViewModel.State teamState = (TeamViewModel.State) object;
                int index = WorkspaceMembersFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // Inactive tabs are skipped and each active tab is refreshed by position. The new
                // team state is not read.
                for (int i = 0; i < this_.tabs.size(); i++) {
                    if (this_.tabs.get(i).isActive()) {
                        this_.refreshTab(i);
                    }
                }
                break;
            }
            case 6: {
                Fragment this_ = (Fragment) target;
                Intent it = (Intent) object;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // No null check is made on the value, so a null intent produces the error toast
                // instead of a launch.
                if (it == null) {
                    FeedbackHelper.showFragmentToastResWithDuration(this_, R.string.error_loading_content, -1);
                } else {
                    this_.startActivity(it);
                }
                break;
            }
            case 7: {
                NotificationsSettingsFragment this$0 = (NotificationsSettingsFragment) target;
                CharSequence charSequence = (CharSequence) object;
                int i2 = NotificationsSettingsFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The value may be null; it is handed to setSubtitle as it stands.
                ToolbarUtils.setSubtitle(AppUtils.getActionBar(this$0), charSequence);
                break;
            }
            case 8: {
                ReferenceComposer this_ = (ReferenceComposer) target;
                List list = (List) object;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // A null list, or no current reference, leaves both the adapter and the popup
                // unchanged.
                if (list != null) {
                    ReferenceComposer.ReferenceData data = this_.currentReference;
                    if (data != null) {
                        LinkType type = data.type;
                        ReferencePopupAdapter referencePopupAdapter = this_.referenceAdapter;
                        Objects.requireNonNull(referencePopupAdapter);
                        List list2 = referencePopupAdapter.getItems();
                        // The adapter's list is replaced in place and redrawn before the popup is
                        // resized for the new count.
                        list2.clear();
                        list2.addAll(list);
                        referencePopupAdapter.notifyDataSetChanged();
                        ReferencePopupDimensions referencePopupHelper = this_.popupPositioner;
                        int size2 = list.size();
                        Objects.requireNonNull(referencePopupHelper);
                        Intrinsics.checkNotNullParameter(type, "type");
                        ListPopupWindow popup = referencePopupHelper.popup;
                        // Without a popup the adapter still receives the items, but nothing is
                        // sized or shown.
                        if (popup != null) {
                            int itemList;
                            // Ordinals 0 and 3 use generalItemHeight, 1 userItemHeight, 2
                            // channelItemHeight; a LinkType constant beyond 3 throws
                            // NoWhenBranchMatchedException here and below.
                            int ordinal = type.ordinal();
                            if (ordinal != 0) {
                                if (ordinal != 1) {
                                    if (ordinal != 2) {
                                        if (ordinal != 3) {
                                            throw new NoWhenBranchMatchedException();
                                        }
                                        itemList = referencePopupHelper.generalItemHeight;
                                    } else {
                                        itemList = referencePopupHelper.channelItemHeight;
                                    }
                                } else {
                                    itemList = referencePopupHelper.userItemHeight;
                                }
                            } else {
                                itemList = referencePopupHelper.generalItemHeight;
                            }
                            float fVisibleItems = itemList;
                            float fCoerceVisibleItems = size2;
                            // At most 3.5 rows are shown, 5.5 for the third link type.
                            float item3 = 3.5F;
                            int iOrdinal = type.ordinal();
                            if (iOrdinal != 0 && iOrdinal != 1) {
                                if (iOrdinal != 2) {
                                    if (iOrdinal != 3) {
                                        throw new NoWhenBranchMatchedException();
                                    }
                                } else {
                                    item3 = 5.5F;
                                }
                            }
                            // Height is the row height times the item count capped at the
                            // visible-row limit, then rounded. For example, 5 items of ordinal 1
                            // with userItemHeight 48 give min(5, 3.5) × 48 = 168. Four items of
                            // ordinal 2 with channelItemHeight 40 give min(4, 5.5) × 40 = 160.
                            int nHeight = MathKt.roundToInt(AppHelpers.coerceAtMost(fCoerceVisibleItems, item3) * fVisibleItems);
                            // This only fires if a row height is negative; -1 and -2 pass as the
                            // special sizes named in the message.
                            if (nHeight < 0 && -2 != nHeight && -1 != nHeight) {
                                throw new IllegalArgumentException("Invalid height. Must be a positive value, MATCH_PARENT, or WRAP_CONTENT.");
                            }
                            popup.setHeight(nHeight);
                            // The height is set first in either case. An empty list yields height
                            // 0 and hides the popup, and any items show it.
                            if (size2 != 0) {
                                popup.show();
                            } else {
                                popup.dismiss();
                            }
                        }
                    }
                }
                break;
            }
            // Reached for kind 3 and every value outside 0 to 8. The value must be a Boolean or
            // null to pass the cast, though only the loader call has an effect.
            default: {
                Function0 function0 = (Function0) target;
                Boolean isClearable = (Boolean) object;
                Intrinsics.checkNotNullParameter(function0, "$loader");
                function0.invoke();
                break;
            }
        }
    }
}
