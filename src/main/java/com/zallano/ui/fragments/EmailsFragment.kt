/*
 * Shows the account's email addresses and lets the user add one, remove one or pick the primary
 * one, passing each request to taskRunner as an action object. The list comes only from the
 * session in sessionStorage, which onAttach fetches. refreshEmails reads that session, sorts its
 * addresses, turns them into adapter items through EmailListLock and redraws the list. The
 * fragment listens for preference changes between onViewCreated and onDestroyView, so any session
 * change while the view exists runs the same refresh. Dialog callbacks only start tasks and never
 * edit the list themselves.
 */
package com.zallano.ui.fragments

import app.ui.adapters.EmailListAdapter
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.zallano.R
import com.zallano.Twist
import common.AppUtils
import app.dialogs.EmailAddDialog
import app.dialogs.EmailRemoveDialog
import app.dialogs.EmailSelectPrimaryDialog
import app.ui.common.FeedbackHelper
import com.google.android.material.snackbar.Snackbar
import com.zallano.util.requireAppCompatActivity
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import app.model.Email
import app.onboarding.SessionStorage
import com.zallano.util.setupToolbar
import com.zallano.util.withArguments as withArgs
import app.files.EmailValidator

class EmailsFragment : ToolbarFragment(), SharedPreferences.OnSharedPreferenceChangeListener, EmailSelectPrimaryDialog.OnPrimaryEmailAddressSelectedListener, EmailAddDialog.OnEmailAddListener, EmailRemoveDialog.OnEmailRemoveListener {

    private val emailListLock = EmailListLock()
    /**
     * Created once per fragment instance, so it outlives each view; refreshEmails replaces its
     * whole item list on every call.
     */
    private val emailAdapter = EmailListAdapter()

    /**
     * Taken from the application object in onAttach; the cast throws ClassCastException if the
     * application is not a Twist.
     */
    lateinit var sessionStorage: SessionStorage

    /**
     * Assigned in onViewCreated before the preference listener is registered, so refreshEmails
     * never reads it uninitialised.
     */
    private lateinit var primaryEmailView: TextView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        sessionStorage = (context.applicationContext as Twist).authStore
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_email, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated; without it, session changes would keep
        // calling refreshEmails against views that are gone.
        this.sessionStorage.unregisterListener(this)
    }

    override fun onEmailRemoved(email: String) {
        taskRunner.execute(RemoveEmailAction(email, 0))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        requireAppCompatActivity().setupToolbar(toolbar)
        setToolbar(toolbar)

        val primaryEmailArea = view.findViewById<View>(R.id.primary_area)
        primaryEmailArea.setOnClickListener(FragmentClickListener2(this, 2))

        primaryEmailView = view.findViewById(R.id.primary_address)

        emailAdapter.clickListener = object : ItemClickListener {
            override fun onItemClick(position: Int, viewType: Int, id: Long) {
                // View type 0 is an email address, 1 is the item for adding a new one.
                when (viewType) {
                    0 -> {
                        // Position indexes the adapter's own items; only the trailing add item
                        // carries a null email, and for it the click does nothing.
                        val email = emailAdapter.items[position].email ?: return
                        // An address with no connected ids gives type 0, and one with two
                        // connected ids gives type 1; this number goes to the remove dialog as
                        // extras.type.
                        val type = when (email.connectedIds.isEmpty()) {
                            true -> 0
                            false -> 1
                        }

                        this@EmailsFragment.showEmailRemoveDialog(email.address, type)
                    }

                    1 -> {
                        this@EmailsFragment.showEmailDialog()
                    }
                }
            }
        }

        val listView: RecyclerView = view.findViewById(R.id.recycler)
        listView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        listView.adapter = emailAdapter

        // Registered only after the adapter and views are ready, so the first change callback can
        // refresh straight away.
        sessionStorage.registerListener(this)

        // Initial fill; with no session, nothing is drawn and the list stays empty until a change
        // callback arrives.
        refreshEmails()
    }

    override fun onSharedPreferenceChanged(sp: SharedPreferences?, key: String?) {
        // Session was updated. Refresh the email addresses.
        refreshEmails()
    }

    private fun refreshEmails() {
        // A null session makes the whole refresh a no-op, so the views keep what they last showed.
        sessionStorage.session?.let { session ->
            primaryEmailView.text = AppUtils.getUserPrimaryEmail(session)

            // Sort the addresses alphabetically.
            val emails = session.emails.sortedWith(compareBy { it.address })

            // For example, addresses b@x and a@x sort to a@x, b@x and give three items: two
            // address items of type 0 and one type 1 add item at position 2.
            val items = emailListLock.toItems(emails)

            // The items are cleared and refilled, and then the adapter is notified in full,
            // because no diff against the old list is computed.
            emailAdapter.items.clear()
            emailAdapter.items.addAll(items)
            emailAdapter.notifyDataSetChanged()
        }
    }

    override fun onPrimaryEmailSelected(address: String) {
        taskRunner.execute(EmailActionDispatcher(address, 0))
    }


    /**
     * There are three outcomes: a malformed address shows form_invalid_email, an address the
     * session already holds shows emails_add_error, and any other address starts MiscActionRunner.
     */
    override fun onEmailAdded(address: String) {
        // Validate email and add it to the account.
        if (!EmailValidator.isValidEmail(address)) {
            FeedbackHelper.showFragmentToastResWithDuration(this, R.string.form_invalid_email, Snackbar.LENGTH_LONG)
        } else {
            // Check if the session already contains the given email address.
            val session = sessionStorage.session

            if (AppUtils.containsEmail(session?.emails, address)) {
                FeedbackHelper.showFragmentToastResWithDuration(this, R.string.emails_add_error, Snackbar.LENGTH_LONG)
            } else {
                taskRunner.execute(MiscActionRunner(address, 0))
            }
        }
    }

    private fun showEmailDialog() {
        // Fails with IllegalStateException when there is no session; the current addresses go to
        // the dialog as an array under extras.emails.
        val emails = sessionStorage.session?.emails ?: throw IllegalStateException("session is null")
        val dialog = EmailAddDialog()
        dialog.withArgs("extras.emails" to emails.toTypedArray())
        dialog.show(childFragmentManager, null)
    }

    private fun showEmailRemoveDialog(address: String, type: Int) {
        val dialog = EmailRemoveDialog()
        // The dialog gets the 0 or 1 type worked out from connectedIds in the click handler,
        // together with the address.
        dialog.withArgs("extras.type" to type, "extras.email" to address)
        dialog.show(childFragmentManager, null)
    }

    /**
     * Holds no state and only maps emails to items, so calling toItems again with the same list
     * gives the same result.
     */
    private class EmailListLock {
        // One item per address, followed by the item for adding a new one.
        fun toItems(emails: List<Email>): List<EmailListAdapter.EmailItem> =
                emails.map { EmailListAdapter.EmailItem(0, it) } + EmailListAdapter.EmailItem(1, null)
    }

    companion object {
        /** Read by the screen's engine-step glue (MiscActionRunner, RemoveEmailAction). */
        const val DEFAULT_INDEX = 0
    }
}
