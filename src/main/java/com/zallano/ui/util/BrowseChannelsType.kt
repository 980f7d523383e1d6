/*
 * Three modes for browsing channels: all, not joined or archived.
 */
package com.zallano.ui.util

enum class BrowseChannelsType {
    ALL,
    NOT_JOINED,
    ARCHIVED,
}
