package app.util.extensions

import app.model.Conversation
import app.model.Session

/** A one-to-one (private) conversation, which shows no group snippet. */
val Conversation.noGroupSnippet: Boolean get() = isPrivate

/** The title a member gave the conversation, if any. */
val Conversation.displayName: String? get() = title

/** The signed-in user's id. */
val Session.userId: Long get() = id
