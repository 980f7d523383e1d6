/*
 * Shows a comment header: creator name, avatar, a recipient count, the comment date and a warning
 * line for the send state. It sits inside a ContentContainerLayout, which gets its content
 * container and its own view ids from the overrides here. bindComment, or bindHeader, which
 * converts the state by name, writes all of it and chooses per state which of the date,
 * dateEditedView and recipient views show. When a date and a creator are both present, it measures
 * whether the creator and the date fit on one line, and otherwise shows the second date view
 * instead.
 */
package com.zallano.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.attachments.ContentContainerLayout
import com.zallano.ui.widgets.avatar.core.Avatar
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.ui.widgets.avatar.AvatarView
import com.zallano.util.MetricUtils as DisplayUtils
import app.model.SendStatus
import com.zallano.model.ModelState
import util.AppUtils
import views.ViewSpacing
import java.util.Date

class CommentView(context: Context, attrs: AttributeSet?) : ContentContainerLayout(context, attrs, 0) {
    val contentContainer: ViewGroup
    val avatarView: AvatarView
    val creatorView: TextView
    val dateView: TextView
    val dateEditedView: TextView
    val recipientIconView: TextView
    val warningView: WarningView
    val selfViewIds = listOf(R.id.comment_container)

    /**
     * Consulted only for a synced comment; other states hide the recipient view regardless.
     */
    var showRecipientIcon = true

    /** [showRecipientIcon] under the name the comment holders set it by (their isSelectable). */
    var selectable: Boolean
        get() = showRecipientIcon
        set(value) { showRecipientIcon = value }

    override fun getContentContainerView(): ViewGroup =
        contentContainer

    override fun getSelfViewIdList(): List<Int> {
        return selfViewIds
    }

    init {
        inflate(context, R.layout.view_comment, this)

        contentContainer = findViewById(R.id.content_container)
        avatarView = findViewById(R.id.avatar)
        creatorView = findViewById(R.id.creator)
        dateView = findViewById(R.id.date)
        dateEditedView = findViewById(R.id.date_edited)
        recipientIconView = findViewById(R.id.recipient_icon)
        warningView = findViewById(R.id.warning)
    }

    /**
     * [bindComment] for the com comment rows, whose state is a [ModelState] (the same four states
     * as [SendStatus], in the same order); the edited label shows whenever the date does not fit.
     */
    fun bindHeader(creator: CharSequence?, avatar: Avatar?, recipients: Int, date: Date?,
                   edited: Boolean, state: ModelState) =
        bindComment(creator, avatar, recipients, date, SendStatus.valueOf(state.name))

    fun setGlide(glide: RequestManager) {
        avatarView.setGlide(glide)
    }

    fun bindComment(creator: CharSequence?,
                    avatar: Avatar?,
                    recipients: Int,
                    date: Date?,
                    state: SendStatus) {
        creatorView.text = creator
        // A null avatar leaves the previously bound avatar in place.
        if (avatar != null) {
            avatarView.setAvatar(avatar)
        }
        recipientIconView.text = recipients.toString()
        warningView.modelState = state

        var formatDate: CharSequence? = null

        // formatDate stays null unless the state is sending or synced. That skips the width check
        // below and leaves both date views as the state branch set them.
        when (state) {
            SendStatus.SENDING -> {
                formatDate = AppUtils.formatRelativeTime(context, date)
                recipientIconView.visibility = View.GONE
            }
            // Both date views and the recipient view are hidden, and they come back only through a
            // later bind that reaches the width check or the synced branch.
            SendStatus.WAITING, SendStatus.FAIL -> {
                dateView.visibility = View.GONE
                dateEditedView.visibility = View.GONE
                recipientIconView.visibility = View.GONE
            }
            SendStatus.SYNCED -> {
                formatDate = AppUtils.formatRelativeTime(context, date)
                recipientIconView.visibility = if (showRecipientIcon) View.VISIBLE else View.GONE
            }
            else -> {
            }
        }

        // A null creator also skips the check, so both date views keep their previous visibility.
        if (formatDate != null && creator != null) {
            dateView.text = formatDate
            dateEditedView.text = formatDate

            // width left beside the recipient icon; the date shows next to the creator only if both fit
            val recipientWidth = DisplayUtils.getDisplayWidth(context) - ViewSpacing.horizontalSpacing(this) - recipientIconView.width -
                    (recipientIconView.paddingEnd + recipientIconView.paddingStart)

            // Text widths plus each view's ViewSpacing.horizontalSpacing value, measured with the
            // views' own paints.
            val creatorWidth = AppUtils.measureTextWidth(creatorView.paint, creator) + ViewSpacing.horizontalSpacing(creatorView)
            val dateWidth = AppUtils.measureTextWidth(dateView.paint, formatDate) + ViewSpacing.horizontalSpacing(dateView)

            // For example, with 300 px left, a creator of 180 and a date of 100, the total of 280
            // fits and dateView shows. With a 130 px date the total of 310 does not fit, and
            // dateEditedView shows the same text instead.
            val displayDateOrEditedLabel = dateWidth + creatorWidth <= recipientWidth
            dateView.visibility = if (displayDateOrEditedLabel) View.VISIBLE else View.GONE
            dateEditedView.visibility = if (!displayDateOrEditedLabel) View.VISIBLE else View.GONE
        }
    }

    fun setOnAvatarClickListener(clickListener: OnClickListener) {
        avatarView.setOnClickListener(clickListener)
    }

    fun setOnRecipientClickListener(clickListener: OnClickListener) {
        recipientIconView.setOnClickListener(clickListener)
    }
}
