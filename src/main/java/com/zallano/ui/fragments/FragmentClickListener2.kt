/*
 * Routes clicks from one listener class to many actions, chosen by the integer type fixed at
 * construction. Each type from 0 to 8 casts the target to a specific fragment, dialog or composer.
 * Any other value falls through to the media bottom sheet. A type that does not match its target
 * throws ClassCastException only when the click happens, not at construction.
 */
package com.zallano.ui.fragments

import android.app.Application
import android.content.Intent
import android.view.View
import com.zallano.ui.activities.PostCreateActivity
import com.zallano.ui.fragments.dialogs.TextDialog
import com.zallano.ui.util.composer.core.AttachmentComposer
import com.zallano.ui.widgets.sheet.media.MediaBottomSheetFragment
import app.dialogs.EmailSelectPrimaryDialog
import app.picker.DatePickerDialogFragment
import com.zallano.util.withArguments
import java.util.Calendar

class FragmentClickListener2(val target: Any, val type: Int) : View.OnClickListener {

  override fun onClick(v: View?) {
    when (type) {
      0 -> {
        val fragment = target as ChannelDetailFragment
        val viewModel = fragment.postCreateViewModel
        // createIntent arms the view model's "post created" flag before the activity starts.
        val intent = viewModel.createIntent()
        fragment.startActivity(intent)
      }
      1 -> {
        val fragment = target as ConfirmEmailFragment
        // Accessing the view model creates it.
        fragment.viewModel
        val activity = fragment.requireActivity()
        // Builds a selector for the main screen of an email app; NEW_TASK lets it open in its own
        // task.
        val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A null result means no app can handle the intent, so the click does nothing instead of
        // failing to start an activity.
        if (intent.resolveActivity(activity.packageManager) != null) {
          activity.startActivity(intent)
        }
      }
      2 -> {
        val fragment = target as EmailsFragment
        val manager = fragment.childFragmentManager
        // The dialog lists the emails sorted by address. A missing session or email list fails
        // with IllegalStateException "session is null".
        val emails = checkNotNull(
            fragment.sessionStorage.session?.emails?.sortedBy { it.address }) { "session is null" }
        val dialog = EmailSelectPrimaryDialog()
        dialog.withArguments("extras.emails" to emails.toTypedArray())
        dialog.show(manager, null)
      }
      3 -> (target as ForgotPasswordFragment).submit()
      4 -> {
        val fragment = target as JoinUrlFragment
        // Posting through pendingActions defers onJoinUrl instead of running it inside the click.
        fragment.pendingActions.post { fragment.onJoinUrl() }
      }
      5 -> (target as InviteToTeamFragment).viewModel.mutableState.value = true
      6 -> {
        val fragment = target as TimeOffEditFragment
        // Passes minDate plus the year, month and day of untilDate. Calendar.MONTH is zero-based,
        // so a March date passes 2.
        DatePickerDialogFragment.newInstance(fragment.minDate,
            fragment.untilDate.get(Calendar.YEAR), fragment.untilDate.get(Calendar.MONTH),
            fragment.untilDate.get(Calendar.DAY_OF_MONTH))
            .show(fragment.childFragmentManager, "dialog_date_picker_until")
      }
      7 -> (target as TextDialog).dismiss()
      8 -> {
        val composer = target as AttachmentComposer<*>
        // The flag is set first, so it is already true while onAddAction runs.
        composer.waitingContent = true
        composer.onAddAction()
      }
      else -> (target as MediaBottomSheetFragment).onPhotoClick?.invoke()
    }
  }
}
