package app.settings

import app.model.NotificationSettings

// The named-argument copy NotificationPrefsListener calls on the (Java) NotificationSettings. Its names follow the
// listener's choices: push/email "messages, mentions, threads, direct messages, private groups (new users)" stand for
// the fields "threads, comments, conversations, mentions, private", in that order (the fragment's pushValue/emailValue
// read them back under the field names).
fun NotificationSettings.copy(
    emailDirectMessages: Boolean = this.emailThreads,
    emailMentions: Boolean = this.emailComments,
    emailThreads: Boolean = this.emailConversations,
    emailPrivateGroups: Boolean = this.emailMentions,
    emailNewUsers: Boolean = this.emailPrivate,
    pushMessages: Boolean = this.pushThreads,
    pushMentions: Boolean = this.pushComments,
    pushThreads: Boolean = this.pushConversations,
    pushDirectMessages: Boolean = this.pushMentions,
    pushPrivateGroups: Boolean = this.pushPrivate,
    pushDelay: Int = this.pushDelay,
    sound: Boolean = this.sound,
    vibrate: Boolean = this.vibrate
): NotificationSettings = copy(emailDirectMessages, emailMentions, emailThreads, emailPrivateGroups, emailNewUsers,
    pushMessages, pushMentions, pushThreads, pushDirectMessages, pushPrivateGroups, pushDelay, sound, vibrate)

fun NotificationsSettingsFragment.getPushValue(settings: NotificationSettings): String = pushValue(settings)

fun NotificationsSettingsFragment.getEmailValue(settings: NotificationSettings): String = emailValue(settings)
