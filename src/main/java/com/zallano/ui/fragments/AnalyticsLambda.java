/*
 * Function of one argument that confirms two analytics events, post open and then post pagination.
 * Both use the workspace and post ids of the ConversationActions it captured, read when invoke
 * runs rather than at construction.
 */
package com.zallano.ui.fragments;

import analytics.AnalyticsManager;
import analytics.Event;

public final class AnalyticsLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final ConversationActions actions;

    public AnalyticsLambda(ConversationActions conversationActions) {
        super(1);
        this.actions = conversationActions;
    }

    @Override
    public Object invoke(Object receiver) {
        AnalyticsManager analyticsManager = (AnalyticsManager) receiver;
        analyticsManager.confirm(new Event.EventType.PostOpen(this.actions.workspaceId, this.actions.postId));
        analyticsManager.confirm(new Event.EventType.PostPagination(this.actions.workspaceId, this.actions.postId));
        return kotlin.Unit.INSTANCE;
    }
}
