package app.extensions

import app.model.AwayMode
import app.model.Recipient
import app.model.User2

/**
 * The user as a recipient of type 4 (a person), with the fields a recipient row and its avatar show.
 */
val User2.recipient: Recipient
    get() = Recipient(4, modelId, name, email, profession, avatarId, null, awayMode as? AwayMode, timeZone, setupPending)
