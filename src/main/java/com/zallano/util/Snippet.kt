/*
 * Holds a preview text with an optional creator id, which defaults to -1, and an optional avatar.
 */
package com.zallano.util

import com.zallano.ui.widgets.avatar.core.Avatar

data class Snippet(
    val text: String?,
    val creatorId: Long = -1L,
    val avatar: Avatar? = null
)
