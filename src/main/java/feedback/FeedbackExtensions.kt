@file:JvmName("FeedbackExtensions")

package feedback

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.ui.common.FeedbackHelper

/** A toast of [stringRes] from this fragment, shown for [duration] (a Toast length). */
fun Fragment.showToastRes(@StringRes stringRes: Int, duration: Int): Boolean =
    FeedbackHelper.showFragmentToastResWithDuration(this, stringRes, duration)

/** A short toast of [stringRes] from this fragment. */
fun Fragment.showFragmentToastRes(@StringRes stringRes: Int): Boolean =
    FeedbackHelper.showFragmentToastRes(this, stringRes)
