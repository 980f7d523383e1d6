package com.zallano.viewmodel.factory

import android.content.Context

/**
 * What the team screen's people list builds its rows with: the context the time-off chips are
 * worded in.
 */
class PeopleAdapterItemFactory(val context: Context)
