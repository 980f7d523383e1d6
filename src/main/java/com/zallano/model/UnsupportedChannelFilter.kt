/*
 * Exception for an unsupported channel filter pair, e.g. "Unsupported name or value for
 * ChannelFilter: x=y".
 */
package com.zallano.model

class UnsupportedChannelFilter(name: String, value: String) : RuntimeException(
    "Unsupported name or value for ChannelFilter: $name=$value"
)
