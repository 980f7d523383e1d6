/*
 * One-argument function that, applied to an AnalyticsManager, closes out the PostOpen and
 * PostPagination events for the ConversationActions' workspace and post. A not-found error cancels
 * both events; any other ApiError is recorded as an error against both.
 */
package com.zallano.ui.fragments;

import analytics.AnalyticsManager;
import analytics.Event;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.model.ApiError;
import app.model.NetworkNotFoundError;

public final class UserAnalyticsAction extends Lambda implements Function1 {

    public final ApiError analyticsTarget;
    public final ConversationActions sourceUser;

    public UserAnalyticsAction(ApiError analyticsTarget, ConversationActions sourceUser) {
        super(1);
        this.analyticsTarget = analyticsTarget;
        this.sourceUser = sourceUser;
    }

    @Override
    public Object invoke(Object obj) {
        final AnalyticsManager $this$analyticsAction = (AnalyticsManager) obj;
        // Compared by identity with the singleton, so only that exact instance takes the cancel
        // path.
        if (analyticsTarget == NetworkNotFoundError.INSTANCE) {
            $this$analyticsAction.cancel(new Event.EventType.PostOpen(sourceUser.workspaceId, sourceUser.postId));
            $this$analyticsAction.cancel(new Event.EventType.PostPagination(sourceUser.workspaceId, sourceUser.postId));
        } else {
            // One error call carries the ApiError and both events, which share the same workspace
            // and post ids.
            $this$analyticsAction.error(analyticsTarget, new Event.EventType.PostOpen(sourceUser.workspaceId, sourceUser.postId),
                    new Event.EventType.PostPagination(sourceUser.workspaceId, sourceUser.postId));
        }
        return Unit.INSTANCE;
    }
}
