package app.notifications

// The names under which AppHelpers.createRequest starts the request of each sync action ("sync.*");
// the requests themselves stand under the names beside them.

typealias NotificationsSettingsGetRequest = app.api.notifications.NotificationSettingsGetRequest
typealias NotificationsSettingsUpdateManyRequest = app.api.notifications.UpdateManyNotificationSettingsRequest
typealias NotificationsSettingsUpdateRequest = app.api.notifications.UpdateNotificationSettingRequest
