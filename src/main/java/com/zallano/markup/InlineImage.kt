/*
 * Carries image title, URL, list depth and quote depth into span creation.
 */
package com.zallano.markup

data class InlineImage(
    val imageTitle: String?,
    val imageUrl: String,
    val leadingCount: Int,
    val quoteCount: Int
)
