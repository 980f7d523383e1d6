package com.zallano.viewmodel

import android.content.Intent

/** Pings the saved screen's threadsChanged for the unread broadcasts that [predicate] accepts (ThreadsChangeWatcher). */
suspend fun configureChannels(viewModel: SavedViewModel, predicate: (Intent) -> Boolean) =
    ThreadsChangeWatcher(viewModel, predicate).watch()

/** Pings the saved screen's contentChanged for the content broadcasts that [predicate] accepts (ContentChangeWatcher). */
suspend fun configureItems(viewModel: SavedViewModel, predicate: (Intent) -> Boolean) =
    ContentChangeWatcher(viewModel, predicate).watch()
