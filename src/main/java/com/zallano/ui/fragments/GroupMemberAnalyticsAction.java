/*
 * One-argument Kotlin function that, applied to an AnalyticsManager, dispatches a PostPagination
 * event for the ConversationActions' workspace and post ids and returns Unit.
 */
package com.zallano.ui.fragments;

import analytics.AnalyticsManager;
import analytics.Event;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GroupMemberAnalyticsAction extends Lambda implements Function1 {

    public final ConversationActions user;

    public GroupMemberAnalyticsAction(ConversationActions user) {
        // The arity 1 passed to Lambda matches Function1's single parameter.
        super(1);
        this.user = user;
    }

    @Override
    public Object invoke(Object obj) {
        final AnalyticsManager $this$analyticsAction = (AnalyticsManager) obj;
        AnalyticsManager.dispatch($this$analyticsAction, new Event.EventType.PostPagination(user.workspaceId, user.postId), true, false, 4);
        return Unit.INSTANCE;
    }
}
