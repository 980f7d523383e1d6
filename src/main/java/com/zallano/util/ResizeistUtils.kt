/*
 * Builds an HTTPS thumbnail-service URL carrying the source URL and optional size limits as query
 * parameters, returning null for a null or empty source.
 */
package com.zallano.util

import okhttp3.HttpUrl

object ResizeistUtils {
    fun buildResizeUrl(
        url: String?,
        width: Int? = null,
        height: Int? = null,
        maxWidth: Int? = null,
        maxHeight: Int? = null,
    ): String? {
        val nonEmptyUrl = if (url.isNullOrEmpty()) null else url
        return nonEmptyUrl?.let {
            HttpUrl.Builder()
                .scheme("https")
                .host("thumbnails.example")
                .addEncodedQueryParameter("url", it)
                .addQueryParam("width", width)
                .addQueryParam("height", height)
                .addQueryParam("maxwidth", maxWidth)
                .addQueryParam("maxheight", maxHeight)
                .toString()
        }
    }

    private fun HttpUrl.Builder.addQueryParam(name: String, value: Int?): HttpUrl.Builder = apply {
        // A null size adds no parameter at all; e.g. width 200 alone yields only width=200 after
        // the url parameter.
        value?.let { addQueryParameter(name, value.toString()) }
    }
}
