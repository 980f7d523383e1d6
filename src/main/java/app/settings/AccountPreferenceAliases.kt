package app.settings

import app.model.Email
import com.zallano.ui.widgets.preference.DeleteAccountPreference
import com.zallano.ui.widgets.preference.EmailPreference

// The names under which AccountSettingsFragment sets the account widgets' callbacks.

/** The primary-address area's tap: the select-primary dialog. */
var EmailPreference.onSelectPrimaryClick: (List<Email>) -> Unit
    get() = onAllEmailsClick
    set(value) { onAllEmailsClick = value }

/** The add row: the add-address dialog. */
var EmailPreference.onAddClick: (List<Email>) -> Unit
    get() = onEmailsChanged
    set(value) { onEmailsChanged = value }

/** An address row's tap: the remove dialog. */
var EmailPreference.onRemoveClick: (Email) -> Unit
    get() = onEmailClick
    set(value) { onEmailClick = value }

/** The delete-account row's tap. */
var DeleteAccountPreference.onDeleteClick: () -> Unit
    get() = clickAction
    set(value) { clickAction = value }

/** The ids of the accounts connected to the address (empty: a plain address). */
val Email.status: List<Long> get() = connectedIds
