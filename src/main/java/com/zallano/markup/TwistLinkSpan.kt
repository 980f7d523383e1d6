/*
 * Link span that opens an in-app screen when its URL parses to an address. Otherwise it falls back
 * to LinkSpan's click handling.
 */
package com.zallano.markup

import android.net.Uri
import android.view.View

import com.zallano.ui.activities.RouterActivity
import com.zallano.util.parseAddress

import org.commonmark.renderer.spannable.text.style.LinkSpan

open class TwistLinkSpan(val url: String) : LinkSpan(url) {
    override fun onClick(widget: View) {
        val address = Uri.parse(url).parseAddress()
        // A URL that does not parse to an address keeps the plain link behaviour.
        if (address == null) {
            super.onClick(widget)
        } else {
            // Routing goes through RouterActivity with the parsed address.
            widget.context.startActivity(RouterActivity.createIntent(widget.context, address))
        }
    }
}
