package app.viewmodel

/** Which tabs of the home screen's bottom bar show an unread dot. */
class UnreadBadgesState(
    @JvmField val isInboxBadgeVisible: Boolean,
    @JvmField val isMessagesBadgeVisible: Boolean,
    @JvmField val isMoreBadgeVisible: Boolean,
)
