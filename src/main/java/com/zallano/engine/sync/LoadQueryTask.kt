/*
 * Walks every ticket from manager.storedTickets() and, depending on its state, loads it again,
 * updates it in the ticket store, or logs it as unexpected. It then notifies the sync queue once.
 */
package com.zallano.engine.sync

import com.melnolor.androist.logger.error

class LoadQueryTask(
    private val manager: SyncManager,
) : Runnable {
    override fun run() {
        for (ticket in manager.storedTickets()) {
            // Stored tickets are reloaded, re-stored or reported depending on their state.
            when (ticket.state.ordinal) {
                // The branches match on the state's ordinal, so reordering the enum's constants
                // changes which branch each ticket takes.
                0, 1 -> manager.ticketLoader.load(ticket, null)
                // Tickets in these two states are only logged; they are neither loaded nor
                // updated.
                2, 5 -> error("SyncManager", "reloadTickets: found unexpected ticket $ticket")
                // Here the store is updated before the load starts, while state 4 is only updated
                // and never loaded.
                3 -> {
                    manager.ticketStore.update(ticket)
                    manager.ticketLoader.load(ticket, null)
                }
                4 -> manager.ticketStore.update(ticket)
            }
        }
        // Called once after the loop, even when there are no stored tickets.
        manager.syncQueue.notifyChanged()
    }
}
