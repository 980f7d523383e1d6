/*
 * Lists the sync job states. ALL_VALUES caches the array that values() returns.
 */
package com.zallano.model

@Suppress("unused")
enum class SyncState {
	WAITING,
	RUNNING,
	SUCCESS,
	POSTPONE,
	FAIL,
	CANCELLED;

	companion object {
		@JvmField
		val ALL_VALUES = values()
	}
}
