/*
 * Represents the floating action button as either hidden or shown with a drawable icon.
 */
package com.zallano.viewmodel

import androidx.annotation.DrawableRes

sealed class FabState {
    object Hidden : FabState()
    data class Visible(@DrawableRes val iconResId: Int) : FabState()
}
