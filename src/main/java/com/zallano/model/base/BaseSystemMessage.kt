package com.zallano.model.base

/**
 * The fields of a system message that the models holding one (posts, comments, messages) read.
 */
interface BaseSystemMessage {
    val postId: Long?
    val commentId: Long?
    val initiator: Long?
    val initiatorId: Long?
    val initiatorName: String?
    val poster: String?
    val url: String?
    val targetTitle: String?
}
