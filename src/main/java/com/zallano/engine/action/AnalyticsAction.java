package com.zallano.engine.action;

import com.zallano.engine.analytics.AnalyticsManager;

/**
 * Action that also records analytics through the given manager.
 */
public interface AnalyticsAction extends EngineAction {

    void reportAnalytics(AnalyticsManager manager);

}
