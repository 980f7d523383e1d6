/*
 * Function object that logs a PostPagination analytics event for the ConversationActions' current
 * workspace and post.
 */
package com.zallano.ui.fragments;

import analytics.AnalyticsManager;
import analytics.Event;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LogEventAction extends Lambda implements Function1 {

    public final ConversationActions actions;

    public LogEventAction(ConversationActions actions) {
        super(1);
        this.actions = actions;
    }

    @Override
    public Object invoke(Object receiver) {
        AnalyticsManager analyticsAction = (AnalyticsManager) receiver;
        Intrinsics.checkNotNullParameter(analyticsAction, "$this$analyticsAction");
        // workspaceId and postId are read at call time, so they reflect the fields as they are
        // when the analytics helper runs this object.
        analyticsAction.confirmAsNotLocal(new Event.EventType.PostPagination(actions.workspaceId, actions.postId));
        return Unit.INSTANCE;
    }
}
