package com.zallano.engine.action;

import com.zallano.engine.notification.NotificationManager;

/**
 * Action with a step that updates notifications.
 */
public interface NotificationAction extends EngineAction {

    void applyNotifications(NotificationManager manager);

}
