/*
 * Handles a tap on a row's link or creator. A masked item with an integration URL needs a session
 * token, and without one the tap is ignored; with a token, the link opens in a custom tab. An
 * unmasked item opens its creator's user detail. A masked item without a URL does nothing.
 */
package com.zallano.ui.fragments

import com.zallano.ui.adapters.CommentsAdapter
import app.util6.AppUtils
import okhttp3.HttpUrl

class OpenLinkHandler(
        private val adapter: CommentsAdapter,
        private val fragment: PostDetailFragment
) : (Int, Int, Long) -> Unit {
    override fun invoke(position: Int, relativePosition: Int, id: Long) {
        val item = adapter.items[position]

        val integrationUrl = item.integrationUrl
        if (item.userMask && integrationUrl != null) {
            val c = fragment.actionHolder
            val token = c.settings.session?.token ?: return

            var url = integrationUrl
            val httpUrl = HttpUrl.parse(integrationUrl)
            if (httpUrl != null) {
                val url2 = HttpUrl.Builder()
                        .scheme("https")
                        .host("workspace.example")
                        .addPathSegment("token_redirect")
                        .addQueryParameter("token", token)
                        .addQueryParameter("path", httpUrl.encodedPath())
                        .build()

                url = url2.toString()
            }

            // The redirect URL is opened when it could be built, else the integration URL.
            AppUtils.openCustomTab(c.context, url)
        } else if (!item.userMask) {
            val c = fragment.actionHolder
            val data = fragment.postData
            c.openUserDetail(item.creator, data?.users)
        }
    }

}
