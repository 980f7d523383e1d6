/*
 * Handles a tap on a comment's link area. A masked item with an integration URL opens a token
 * redirect in a custom tab. An unmasked item opens its creator's user detail instead.
 */
package com.zallano.ui.fragments

import com.zallano.ui.adapters.CommentsAdapter
import com.zallano.util.UrlUtils
import com.zallano.util.WebUtils

class ItemLinkClickListener(
    private val adapter: CommentsAdapter,
    private val fragment: PostDetailFragment
) : (Int, Int, Long) -> kotlin.Unit {

    override fun invoke(adapterPosition: Int, viewType: Int, itemId: Long) {
        val item = adapter.items[adapterPosition]
        val url = item.integrationUrl

        // Masked items need a session token and a buildable redirect URL, and the token
        // redirect URL is what opens.
        if (item.userMask && url != null) {
            val authToken = fragment.actionHolder.sessionStorage.getSession()?.token
            val redirectUrl = authToken?.let { UrlUtils.buildTokenRedirectUrl(url, it) }
            // With no session, no token, or a null from the URL builder, the tap does nothing.
            if (redirectUrl != null)
                WebUtils.openInCustomTab(fragment.actionHolder.context, redirectUrl)

        } else if (!item.userMask) {
            fragment.actionHolder.openUserDetail(
                user = item.creator,
                users = fragment.dataHolder?.users
            )
        }
    }
}
