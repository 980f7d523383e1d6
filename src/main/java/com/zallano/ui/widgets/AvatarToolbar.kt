/*
 * A toolbar that replaces the built-in title and subtitle with its own text views beside a single
 * or double avatar. The constructor records the inflated start margins of both text views, sets
 * them to 0 and hides both avatars. setAvatar or setAvatarPair shows one avatar, hides the other
 * and restores the recorded margins. The title and subtitle overrides, including the getters and
 * the text appearances, act on the inner views, and the styled toolbar attributes are copied onto
 * those views once, at construction.
 */
package com.zallano.ui.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.zallano.ui.widgets.avatar.core.Avatar
import com.bumptech.glide.RequestManager
import com.google.android.material.appbar.MaterialToolbar
import com.zallano.R
import com.zallano.ui.widgets.avatar.AvatarView
import com.zallano.ui.widgets.avatar.DoubleAvatarView
import com.zallano.util.ConversationAvatarPair
import styles.ToolbarStyleable

class AvatarToolbar(context: Context, attrs: AttributeSet?) : MaterialToolbar(context, attrs) {
    val avatarView: AvatarView
    val doubleAvatarView: DoubleAvatarView
    val titleView: AppCompatTextView
    val subtitleView: AppCompatTextView

    val defaultTitleMarginStart: Int
    val defaultSubtitleMarginStart: Int

    /**
     * Reads the inner title view, which the setTitle overrides write.
     */
    override fun getTitle(): CharSequence {
        return titleView.text
    }

    override fun getSubtitle(): CharSequence {
        return subtitleView.text
    }

    init {
        val root = inflate(context, R.layout.view_avatar_toolbar, this)

        avatarView = root.findViewById(R.id.avatar)
        doubleAvatarView = root.findViewById(R.id.double_avatar)
        titleView = root.findViewById(R.id.title)
        subtitleView = root.findViewById(R.id.subtitle)

        var params = titleView.layoutParams
        // Kept so that resetMargins can restore it; params of another type count as 0.
        defaultTitleMarginStart = if (params is ViewGroup.MarginLayoutParams) {
            params.marginStart
        } else {
            0
        }
        params = titleView.layoutParams as ViewGroup.MarginLayoutParams
        // Without an avatar the text starts at the toolbar's start edge; the margin returns only
        // when an avatar is shown.
        params.marginStart = 0
        titleView.layoutParams = params

        params = subtitleView.layoutParams
        defaultSubtitleMarginStart = if (params is ViewGroup.MarginLayoutParams) {
            params.marginStart
        } else {
            0
        }
        params = subtitleView.layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = 0
        subtitleView.layoutParams = params

        // Both avatars start hidden; only setAvatar or setAvatarPair makes one visible.
        avatarView.visibility = View.GONE
        doubleAvatarView.visibility = View.GONE

        // The indices are those of appcompat's Toolbar styleable. A resource id of 0 or a null color
        // leaves the inflated style unchanged.
        val a = context.obtainStyledAttributes(attrs, ToolbarStyleable.toolbarAttrs, R.attr.toolbarStyle, 0)
        val titleAppearance = a.getResourceId(androidx.appcompat.R.styleable.Toolbar_titleTextAppearance, 0)
        val subtitleAppearance = a.getResourceId(androidx.appcompat.R.styleable.Toolbar_subtitleTextAppearance, 0)
        val titleColor = a.getColorStateList(androidx.appcompat.R.styleable.Toolbar_titleTextColor)
        val subtitleColor = a.getColorStateList(androidx.appcompat.R.styleable.Toolbar_subtitleTextColor)

        if (titleAppearance != 0) {
            titleView.setTextAppearance(titleAppearance)
        }
        if (subtitleAppearance != 0) {
            subtitleView.setTextAppearance(subtitleAppearance)
        }
        if (titleColor != null) {
            titleView.setTextColor(titleColor)
        }
        if (subtitleColor != null) {
            subtitleView.setTextColor(subtitleColor)
        }
        // TypedArray instances are pooled and must be recycled after the reads.
        a.recycle()
    }

    fun setAvatar(avatar: Avatar) {
        avatarView.visibility = View.VISIBLE
        doubleAvatarView.visibility = View.GONE
        avatarView.setAvatar(avatar)
        resetMargins()
    }

    fun setAvatarPair(avatarPair: ConversationAvatarPair) {
        avatarView.visibility = View.GONE
        doubleAvatarView.visibility = View.VISIBLE
        doubleAvatarView.setForegroundAvatar(avatarPair.foreground)
        doubleAvatarView.setBackgroundAvatar(avatarPair.background)
        resetMargins()
    }

    /**
     * Both avatar views get the same request manager, whichever one is shown later.
     */
    fun setGlide(glide: RequestManager) {
        doubleAvatarView.setGlide(glide)
        avatarView.setGlide(glide)
    }

    /**
     * The passed context is ignored; the appearance applies to the inner subtitle view directly.
     */
    override fun setSubtitleTextAppearance(context: Context, resId: Int) {
        subtitleView.setTextAppearance(resId)
    }

    override fun setTitleTextAppearance(context: Context, resId: Int) {
        titleView.setTextAppearance(resId)
    }

    override fun setSubtitle(resId: Int) {
        setSubtitle(context.getText(resId))
    }

    override fun setSubtitle(subtitle: CharSequence?) {
        // An empty or null subtitle hides the view and returns before writing, so the previous
        // text stays in the hidden view.
        subtitleView.visibility = if (TextUtils.isEmpty(subtitle)) View.GONE else View.VISIBLE
        if (TextUtils.isEmpty(subtitle)) return
        subtitleView.isSingleLine = true
        subtitleView.ellipsize = TextUtils.TruncateAt.END
        subtitleView.text = subtitle
    }

    override fun setTitle(resId: Int) {
        setTitle(context.getText(resId))
    }

    override fun setTitle(title: CharSequence?) {
        // An empty or null title is ignored and the current title stays visible, unlike the
        // subtitle, which is hidden.
        if (TextUtils.isEmpty(title)) return
        titleView.isSingleLine = true
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.text = title
    }

    /**
     * Called after either avatar is shown; it restores the margins recorded at construction.
     */
    fun resetMargins() {
        var params = titleView.layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = defaultTitleMarginStart
        titleView.layoutParams = params
        params = subtitleView.layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = defaultSubtitleMarginStart
        subtitleView.layoutParams = params
    }
}
