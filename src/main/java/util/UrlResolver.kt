package util

import java.net.URI

object UrlResolver {
    /** The link made absolute against [base]; an absolute link comes back as it is. */
    fun resolve(base: String, link: String): String = URI(base).resolve(link).toString()
}
