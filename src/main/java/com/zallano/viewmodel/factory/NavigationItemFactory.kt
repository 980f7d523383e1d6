package com.zallano.viewmodel.factory

import android.content.Context
import android.content.res.Resources

/** The navigation list's item factory: gives the view models the context the item titles are read from (NavigationFragment creates it with its theme). */
class NavigationItemFactory(val context: Context, val theme: Resources.Theme)
