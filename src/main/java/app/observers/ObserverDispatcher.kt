/*
 * Routes every value from one observed stream to a single screen or callback picked by kind, which
 * is fixed at construction. Each branch casts target and the value to the types that kind expects,
 * so pairing a kind with the wrong target or value type throws ClassCastException on the first
 * change. Kinds 0 to 6 update specific activities, fragments, a delegate and a dialog, while any
 * other kind treats target as a no-argument function. Branches share no state beyond the fields of
 * their targets.
 */
package app.observers

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Observer
import com.melnolor.androist.arch.viewmodel.Feedback
import app.arch.viewmodel.NavigationFeedback
import app.avatars.AvatarPresets.fromListItem as createAvatar
import com.zallano.R
import com.zallano.ui.activities.AuthenticationActivity
import com.zallano.ui.activities.ResyncActivity
import com.zallano.ui.fragments.AccountSettingsFragment
import com.zallano.ui.fragments.ConfirmEmailFragment
import com.zallano.ui.fragments.WorkspaceEmailFragment
import com.zallano.viewmodel.ConversationDetailViewModel
import com.zallano.viewmodel.DeleteAccountViewModel
import app.util2.DeleteAccountProgressIntent
import common.DeleteAccountSuccessIntent
import app.conversation.detail.ConversationDetailDelegate
import app.dialogs.DeleteAccountProgressDialog
import com.zallano.ui.widgets.avatar.drawables.AvatarDrawable
import com.bumptech.glide.Glide
import app.ui.common.FeedbackHelper.showToastWithDuration as showToast
import app.model.WorkspaceProfile
import app.viewmodel.EmailExistsResult
import app.viewmodel.SessionViewModel
import app.viewmodel.SettingsPreferencesViewModel

public class ObserverDispatcher(public val target: Any, public final val kind: Int) : Observer<Any?> {
    public override fun onChanged(it: Any?) {
        when (kind) {
            0 -> {
                // The activity's own check of the email answer (sign up, sign in or confirm email).
                (target as AuthenticationActivity).onEmailChecked(it as EmailExistsResult)
            }
            1 -> {
                // The bare casts smart-cast target and it for the rest of the branch.
                target as ResyncActivity; it as Intent
                target.startActivity(it)
                // Finishing right after starting the received Intent keeps this activity from
                // staying behind the screen it opens.
                target.finish()
            }
            2 -> {
                target as ConfirmEmailFragment; it as SessionViewModel.SessionState
                // The stored code is removed from the arguments on every state, Initiated
                // included.
                target.requireArguments().remove("extras.code")
                // Initiated states neither render nor run the progress transition, and every other
                // state does both.
                if (it !is SessionViewModel.SessionState.Initiated) {
                    target.renderState(it)
                    target.progressTransitioner.b(target.progressBar, target.emailConfirmationContentView)
                }
                // Idle is rendered above as well and also shows the confirm-email error toast.
                if (it is SessionViewModel.SessionState.Idle) {
                    val context = target.requireContext()
                    showToast(context, context.getString(R.string.confirm_email_error), 0)
                }
            }
            3 -> {
                target as WorkspaceEmailFragment; it as WorkspaceProfile
                // Every new profile replaces originalProfile and triggers a full rebuild of the
                // items.
                target.originalProfile = it
                target.rebuildItems()
            }
            4 -> {
                target as AccountSettingsFragment; it as SettingsPreferencesViewModel.State
                // A null or empty workspace list hides the default workspace preference, and the
                // time zone below is updated in either case.
                if (!it.workspaces.isNullOrEmpty()) {
                    val selectedId = it.workspaceId
                    val workspaces = it.workspaces!!
                    val preference = target.defaultWorkspacePreference
                    if (workspaces.isNotEmpty()) {
                        // first throws NoSuchElementException when no workspace has a modelId
                        // equal to workspaceId, so the state must name one of its own workspaces.
                        val selected = workspaces.first { team -> team.modelId == selectedId }
                        val avatar = createAvatar(selected, false)
                        val drawable = AvatarDrawable(target.requireContext())
                        drawable.intrinsicSize = target.resources.getDimensionPixelSize(R.dimen.standard_icon_size_small)
                        // Loads the image at once if the avatar was set before the request manager.
                        drawable.setRequestManager(Glide.with(target))
                        drawable.setAvatar(avatar)
                        // Replace the icon only when it differs from the current one
                        preference.icon = drawable
                        // entries and entryValues come from the same list, so index i pairs a name
                        // with its id, and setting value to the selected id makes entry resolve to
                        // that name. For example, workspaces (7, A) and (9, B) with workspaceId 9
                        // give value "9" and summary B.
                        preference.entries = workspaces.map { team -> team.name }.toTypedArray()
                        preference.entryValues = workspaces.map { team -> team.modelId.toString() }.toTypedArray()
                        preference.value = selectedId.toString()
                        preference.summary = preference.entry
                    } else {
                        preference.isVisible = false
                    }
                } else {
                    target.defaultWorkspacePreference.isVisible = false
                }
                val timeZone = it.selectedTimeZone
                val timeZonePreference = target.timeZonePreference
                // The same string drives both the preference's query and its visible summary.
                timeZonePreference.timeZoneQuery = timeZone
                timeZonePreference.summary = timeZone
            }
            5 -> {
                target as ConversationDetailDelegate; it as ConversationDetailViewModel.State
                // States other than Loaded leave the scroll state untouched.
                if (it is ConversationDetailViewModel.Loaded) {
                    val scrollState = target.scrollState
                    // -2 marks no unread position. A null index becomes -2 with hasUnread false,
                    // and an index of exactly -2 is treated the same way. An index of 5 gives
                    // hasUnread true and unreadObjIndex 5.
                    val hasUnread = (it.unreadObjIndex ?: -2L) != -2L
                    val unreadObjIndex = it.unreadObjIndex ?: -2L
                    scrollState.hasUnread = hasUnread
                    scrollState.unreadObjIndex = unreadObjIndex
                }
            }
            6 -> {
                target as DeleteAccountProgressDialog; it as Feedback
                // Only NavigationFeedback is handled, and only while isAdded is true. Other events
                // and other intent types are ignored.
                if (target.isAdded && it is NavigationFeedback<*>) {
                    val intent = it.navigationIntent
                    // Intent types other than the two below have no effect.
                    when (intent) {
                        is DeleteAccountSuccessIntent  -> {
                            // Success reports an empty bundle under the dialog's TAG, while a
                            // failure below reports a filled one, and both then dismiss the
                            // dialog.
                            target.setFragmentResult(DeleteAccountProgressDialog.TAG, Bundle.EMPTY)
                            target.dismiss()
                        }
                        is DeleteAccountProgressIntent -> {
                            val event = intent.event
                            // A wrong password and a general failure each map to their own message
                            // string.
                            val resultError = when (event) {
                                is DeleteAccountViewModel.WrongPasswordEvent -> target.getString(R.string.pref_account_delete_wrong_password)
                                is DeleteAccountViewModel.DeleteFailureEvent -> target.getString(R.string.error_generic)
                                else                                         -> IllegalStateException("Invalid event: $event")
                            }
                            // The result carries the entered password together with the error
                            // message.
                            target.setFragmentResult(
                                DeleteAccountProgressDialog.TAG,
                                bundleOf(
                                    "result:password" to intent.password,
                                    "result:error_message" to resultError
                                )
                            )
                            target.dismiss()
                        }
                    }
                }
            }
            else -> {
                // Any other kind only invokes target, and the value is cast to String but not
                // otherwise used.
                target as Function0<*>; it as String
                target.invoke()
            }
        }
    }
}
