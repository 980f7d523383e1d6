/*
 * Gives screens one static entry point per feedback call. Each method passes its arguments
 * unchanged to a single FeedbackHelper method, so FeedbackHelper decides the display and timing.
 * @JvmStatic lets Java callers use these as plain static methods, and several names lead to the
 * same helper call.
 */
package com.zallano.ui.util

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.ui.common.FeedbackHelper

/**
 * Snackbar (or toast) feedback under the names the screens call; each hands on to FeedbackHelper,
 * which shows a snackbar when it finds a parent view and a toast otherwise.
 */
object SnackbarHandler {

    /**
     * Same FeedbackHelper.showFragmentToast call as show(Fragment, ...), so the two names are
     * interchangeable.
     */
    @JvmStatic
    fun showFragmentText(fragment: Fragment, text: CharSequence, duration: Int) =
        FeedbackHelper.showFragmentToast(fragment, text, duration)

    /**
     * Takes an action label but no colour; the coloured variant is showFragmentTextWithAction,
     * which calls showFragmentMessage instead.
     */
    @JvmStatic
    fun showFragmentTextWithClick(fragment: Fragment, text: CharSequence, duration: Int, @StringRes actionTextId: Int, listener: View.OnClickListener?) =
        FeedbackHelper.showFragmentMessageWithAction(fragment, text, duration, actionTextId, listener)

    @JvmStatic
    fun showFragmentTextWithAction(fragment: Fragment, text: CharSequence, duration: Int, @StringRes actionTextId: Int, actionTextColor: Int, listener: View.OnClickListener?) =
        FeedbackHelper.showFragmentMessage(fragment, text, duration, actionTextId, actionTextColor, listener)

    /**
     * Identical to showFragmentMessageRes(fragment, messageId); neither passes a duration.
     */
    @JvmStatic
    fun showFragmentMessage(fragment: Fragment, @StringRes messageId: Int) = FeedbackHelper.showFragmentToastRes(fragment, messageId)

    @JvmStatic
    fun showFragmentMessageRes(fragment: Fragment, @StringRes messageId: Int) = FeedbackHelper.showFragmentToastRes(fragment, messageId)

    /**
     * Identical to showFragmentMessageResDuration.
     */
    @JvmStatic
    fun showFragmentMessageRes(fragment: Fragment, @StringRes messageId: Int, duration: Int) =
        FeedbackHelper.showFragmentToastResWithDuration(fragment, messageId, duration)

    @JvmStatic
    fun showFragmentMessageResDuration(fragment: Fragment, @StringRes messageId: Int, duration: Int) =
        FeedbackHelper.showFragmentToastResWithDuration(fragment, messageId, duration)

    @JvmStatic
    fun show(fragment: Fragment, text: CharSequence, duration: Int) = FeedbackHelper.showFragmentToast(fragment, text, duration)

    /**
     * The Context may be null here; it is passed on as-is to FeedbackHelper.
     */
    @JvmStatic
    fun show(context: Context?, text: CharSequence, duration: Int) = FeedbackHelper.showToastWithDuration(context, text, duration)

    @JvmStatic
    fun showContextText(context: Context?, text: CharSequence) = FeedbackHelper.showToast(context, text)

    @JvmStatic
    fun showContextTextDuration(context: Context?, text: CharSequence, duration: Int) = FeedbackHelper.showToastWithDuration(context, text, duration)

    /**
     * Unlike the other Context methods, this one requires a non-null Context.
     */
    @JvmStatic
    fun showContextMessageResDuration(context: Context, @StringRes messageId: Int, duration: Int) =
        FeedbackHelper.showToastResWithDuration(context, messageId, duration)

    /**
     * Context-based counterpart of showFragmentTextWithAction, with the same action label, colour
     * and listener arguments.
     */
    @JvmStatic
    fun showWithAction(context: Context?, text: CharSequence, duration: Int, @StringRes actionTextId: Int, actionTextColor: Int, listener: View.OnClickListener?) =
        FeedbackHelper.showMessage(context, text, duration, actionTextId, actionTextColor, listener)
}
