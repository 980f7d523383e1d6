/*
 * Groups an illustration with an optional title and description text.
 */
package com.zallano.model

data class InboxZeroContent(
        val illustration: Illustration,
        val title: CharSequence?,
        val description: CharSequence?
)
