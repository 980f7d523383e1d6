package app.files

import app.model.Comment
import app.model.Message2
import app.model.Post

// The names AppUtils reads for the models' fields: an item that breaks the sequence of its list shows in full
// (its attachments are queried that way), and a comment's thread is its post.
val Comment.isDetail: Boolean get() = breaksSequence

val Post.isDetail: Boolean get() = breaksSequence

val Message2.isDetail: Boolean get() = breaksSequence

val Comment.threadId: Long get() = postId
