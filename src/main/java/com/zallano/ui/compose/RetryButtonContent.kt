/*
 * A shared content slot for a button's RowScope that shows the localized synchronization retry
 * label.
 */
package com.zallano.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zallano.R

val retryButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.synchronization_retry)
    )
}
