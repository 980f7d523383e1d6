package com.zallano.ui.fragments.composer

import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager
import com.zallano.ui.fragments.engine.EngineFragment
import com.zallano.ui.fragments.engine.EngineFragmentDelegate

// The engine calls the composer screens make under their own names.

/** The screen's engine runner: EngineFragment's delegate, which hands actions to the activity's engine. */
val EngineFragment.engine: EngineFragmentDelegate get() = delegate

/** Runs the block on the engine's sync manager, as a one-step SyncAction. */
fun EngineFragmentDelegate.execute(block: (SyncManager) -> Unit) = runSyncAction(SyncAction { block(it) })
