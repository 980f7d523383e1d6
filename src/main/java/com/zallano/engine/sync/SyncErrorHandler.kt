/*
 * Tracks the ids of sync tickets that are in error and broadcasts "error_updated" with an
 * "extra.error" flag. addError records an id once and then sends true. removeError drops a
 * recorded id and sends whether any ids remain. notifyChanged sends the current state without
 * changing it. All three methods are synchronized, so the list is checked or changed and the
 * message is sent under one lock.
 */
package com.zallano.engine.sync

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.zallano.engine.EngineBroadcaster
import java.util.LinkedHashMap
import java.util.Objects

open class SyncErrorHandler(
		protected val broadcaster: EngineBroadcaster
) {
	/**
	 * Used as a set, since addError skips ids already present.
	 */
	private val errorTicketIds = mutableListOf<Long>()

	@Synchronized
	open fun addError(ticket: SyncTicket) {
		Objects.toString(ticket)
		// A duplicate add returns without sending anything.
		if (errorTicketIds.contains(ticket.id)) return

		errorTicketIds.add(ticket.id)
		val extras = LinkedHashMap<String, Any>()
		extras["extra.error"] = true
		val message = BroadcastMessage("error_updated", extras)
		broadcaster.dispatcher.send(message)
	}

	// addError and removeError under the names LoadQueryTask and DiscardTicketRunnable use.
	fun update(ticket: SyncTicket) = addError(ticket)
	fun finish(ticket: SyncTicket) = removeError(ticket)

	/** Tells the receivers whether any ticket has an error, after stored tickets were reloaded. */
	@Synchronized
	fun notifyChanged() {
		val extras = LinkedHashMap<String, Any>()
		extras["extra.error"] = errorTicketIds.isNotEmpty()
		broadcaster.dispatcher.send(BroadcastMessage("error_updated", extras))
	}

	@Synchronized
	open fun removeError(ticket: SyncTicket) {
		Objects.toString(ticket)
		// Removing an id that was never added sends nothing.
		if (!errorTicketIds.contains(ticket.id)) return

		errorTicketIds.remove(ticket.id)
		val hasErrors = errorTicketIds.isNotEmpty()
		val extras = LinkedHashMap<String, Any>()
		extras["extra.error"] = hasErrors
		val message = BroadcastMessage("error_updated", extras)
		broadcaster.dispatcher.send(message)
	}
}
