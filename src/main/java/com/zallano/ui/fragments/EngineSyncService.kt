package com.zallano.ui.fragments

import app.engine.Engine
import app.sync.SyncService

/** The engine's SyncService (its apiClient) under the name the screens read it by. */
val Engine.syncService: SyncService get() = apiClient
