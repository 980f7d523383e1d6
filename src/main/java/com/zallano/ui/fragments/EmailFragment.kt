/*
 * Shows the current session's email addresses in a sorted list, with an add row at the end and the
 * primary address in a header. Tapping rows opens the add or remove dialogs, and their callbacks
 * post an AccountActionEvent: code 0 to add, 1 to select a primary address, 2 to remove. Any
 * shared-preference change rebuilds the list. onAttach supplies sessionStorage before the view
 * exists, and the preference listener lives from onViewCreated to onDestroyView.
 */
package com.zallano.ui.fragments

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
import butterknife.ButterKnife
import com.zallano.R
import com.zallano.SessionStorage
import com.zallano.Twist
import com.zallano.model.Email
import com.zallano.ui.adapters.EmailAdapter
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.fragments.dialogs.EmailAddDialog
import com.zallano.ui.fragments.dialogs.EmailRemoveDialog
import com.zallano.ui.fragments.dialogs.EmailSelectPrimaryDialog
import com.zallano.ui.fragments.engine.EngineFragment
import com.zallano.ui.util.SnackbarHandler
import com.zallano.util.EmailUtils
import app.util2.ToolbarUtils
import com.zallano.util.ValidationUtils
import com.zallano.util.requireAppCompatActivity
import listeners.AddRecipientsClickListener

class EmailFragment : EngineFragment(), EmailSelectPrimaryDialog.OnPrimaryEmailAddressSelectedListener,
        EmailAddDialog.OnEmailAddListener, EmailRemoveDialog.OnEmailRemoveListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set in onAttach, which Android runs before onCreateView and onViewCreated, so it is ready
     * when the listener is registered.
     */
    private lateinit var sessionStorage: SessionStorage
    /**
     * Set in onViewCreated before the preference listener is registered, so refreshEmails never
     * reaches it unset.
     */
    private lateinit var primaryEmailView: TextView
    private val itemFactory = AdapterItemFactory()
    /**
     * Held by the fragment rather than the view, so the same adapter is reattached and refilled
     * whenever the view is recreated.
     */
    private val emailAdapter = EmailAdapter()

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        ToolbarUtils.setupToolbar(requireAppCompatActivity(), toolbar)
        setToolbar(toolbar)
        view.findViewById<View>(R.id.primary_area).setOnClickListener(AddRecipientsClickListener(this))
        primaryEmailView = view.findViewById(R.id.primary_address)
        emailAdapter.onItemClickListener = object : OnItemClickListener {
            // parentId is used directly as the index into the adapter's items, so it must match
            // the row order built in refreshEmails.
            override fun onItemClick(parentId: Int, viewType: Int, id: Long) {
                when (viewType) {
                    AdapterItemFactory.TYPE_EMAIL -> {
                        // The add row is built with a null email, so only real address rows pass
                        // this check.
                        val email: Email? = emailAdapter.items[parentId].email
                        if (email != null) {
                            removeEmail(email)
                        }
                    }
                    AdapterItemFactory.TYPE_ADD_EMAIL -> addEmail()
                }
            }
        }

        val recyclerView: RecyclerView = view.findViewById(R.id.recycler)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerView.adapter = emailAdapter
        // Registered only after the header view and adapter are in place, because every callback
        // runs refreshEmails, which uses both. The call below fills the list right away, without
        // waiting for a preference change.
        sessionStorage.registerPreferenceListener(this)
        refreshEmails()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops preference callbacks from refreshing views that no longer exist after the view is
        // torn down.
        sessionStorage.unregisterPreferenceListener(this)
    }

    override fun onPrimaryEmailAddressSelected(address: String?) {
        delegate.post(AccountActionEvent(address, 1))
    }

    override fun onEmailAdd(address: String) {
        // The format check runs first, so an invalid address gets the format message even if it is
        // also a duplicate. An event is posted only when both checks pass.
        when {
            !ValidationUtils.isValidEmail(address) -> {
                SnackbarHandler.showFragmentMessageRes(this, R.string.form_invalid_email, 0)
            }
            EmailUtils.containsEmail(sessionStorage.currentSession?.emails, address) -> {
                SnackbarHandler.showFragmentMessageRes(this, R.string.emails_add_error, 0)
            }
            else -> {
                delegate.post(AccountActionEvent(address, 0))
            }
        }
    }

    override fun onEmailRemove(address: String) {
        delegate.post(AccountActionEvent(address, 2))
    }

    /**
     * The key is ignored, so a change to any preference triggers a full refresh.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        refreshEmails()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        sessionStorage = (context.applicationContext as Twist).sessionStorage
    }

    private fun addEmail() {
        // The add row only appears after a refresh with a session, but the session can become null
        // before the tap.
        val session = sessionStorage.currentSession ?: throw IllegalStateException("session is null")
        EmailAddDialog.show(childFragmentManager, session.emails)
    }

    private fun removeEmail(email: Email) {
        // Dialog mode: 0 when the address has no shared resources, 1 otherwise
        val mode = if (email.sharedResources.isEmpty()) 0 else 1
        EmailRemoveDialog.show(childFragmentManager, mode, email.address)
    }

    private fun refreshEmails() {
        val session = sessionStorage.currentSession
        // With no session, the previous list and primary text stay as they are.
        if (session != null) {
            primaryEmailView.text = EmailUtils.getPrimaryEmail(session)
            // For example, emails b@x and a@x give the rows a@x, b@x and then the add row, so the
            // add row is always last.
            val items = session.emails.sortedBy { it.address }
                    .map { itemFactory.create(it) }
                    .plus(itemFactory.createAddEmail())
            // The whole list is replaced and fully redrawn on every refresh.
            emailAdapter.items.clear()
            emailAdapter.items.addAll(items)
            emailAdapter.notifyDataSetChanged()
        }
    }

    companion object {
    }

    class AdapterItemFactory {

        companion object {
            /**
             * These are the viewType values that the click handler in onViewCreated dispatches on.
             */
            const val TYPE_EMAIL = 0
            const val TYPE_ADD_EMAIL = 1
        }

        fun create(email: Email) = EmailAdapter.AdapterItem(TYPE_EMAIL, email)
        fun createAddEmail() = EmailAdapter.AdapterItem(TYPE_ADD_EMAIL, null)
    }
}
