/*
 * Each inbox kind carries a fixed negative channel id, -11 or -12.
 */
package com.zallano.model

enum class InboxType(val channelId: Long) {
    INBOX(-11L),
    DONE(-12L);
}
