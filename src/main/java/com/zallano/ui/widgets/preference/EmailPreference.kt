/*
 * Shows the session's primary email and a sorted list of its emails in one preference row, reading
 * from the auth store on the application object. onBindViewHolder looks up the views, wires clicks
 * and the RecyclerView, then calls refresh to fill them. onAttached registers this object as a
 * change listener on the store and onDetached unregisters it, so store changes run refresh again.
 * Clicks are passed out through the public function fields, which the host sets.
 */
package com.zallano.ui.widgets.preference

import accounts.getUserPrimaryEmail
import app.ui.adapters.EmailListAdapter
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import app.model.Email

class EmailPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = R.attr.preferenceStyle,
) : EnginePreference(context, attrs, defStyleAttrs), SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
        // refresh writes to primaryEmailView, so a change before the first bind would throw on the
        // uninitialized property; it is skipped because binding calls refresh itself.
        if (::primaryEmailView.isInitialized) refresh()
    }

    private val ordering: EmailOrdering = EmailOrdering()
    private val adapter = EmailListAdapter()
    @JvmField var onEmailsChanged: (List<Email>) -> Unit = {}
    var onAllEmailsClick: (List<Email>) -> Unit = {}
    var onEmailClick: (Email) -> Unit = {}

    @JvmField val sessionStorage = (context.applicationContext as Twist).authStore

    init {
        layoutResource = R.layout.preference_email
    }

    private lateinit var primaryEmailView: TextView

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        holder.findViewById(R.id.primary_area).setOnClickListener {
            // error throws IllegalStateException if there is no session at click time.
            onAllEmailsClick.invoke(sessionStorage.session?.emails ?: error("session is null"))
        }
        primaryEmailView = holder.findViewById(R.id.primary_address) as TextView
        adapter.clickListener = ItemClickListener { position, type, itemId ->
            when (type) {
                // Type 0 rows come from EmailOrdering and carry an email; type 1 is the single
                // trailing item refresh appends with a null email.
                0 -> {
                    adapter.items[position].email?.let { email ->
                        onEmailClick(email)
                    }
                }
                1 -> {
                    onEmailsChanged(sessionStorage.session?.emails ?: error("session is null"))
                }
            }
        }
        holder.findViewById(R.id.recycler).let { recycler ->
            recycler as RecyclerView
            recycler.layoutManager = LinearLayoutManager(recycler.context)
            recycler.adapter = adapter
        }

        refresh()
    }

    fun refresh() {
        // Without a session the primary text and the list keep their previous contents.
        val session = sessionStorage.session ?: return
        primaryEmailView.text = session.getUserPrimaryEmail()
        // Emails are sorted by address, then one type-1 item is appended, e.g. emails b@x and a@x
        // give [0:a@x, 0:b@x, 1:null].
        val items = ordering.toItems(session.emails.sortedBy { it.address })
            .plus(element = EmailListAdapter.EmailItem(1, null))
        // The adapter's list is replaced in place and fully invalidated, because any row may have
        // changed.
        adapter.items.clear()
        adapter.items.addAll(items)
        adapter.notifyDataSetChanged()
    }

    /**
     * Wraps each email as a type-0 item in input order; an empty list gives an empty result.
     */
    class EmailOrdering {
        fun toItems(emails: List<Email>): List<EmailListAdapter.EmailItem> {
            return emails.map { EmailListAdapter.EmailItem(0, it) }
        }
    }

    override fun onDetached() {
        super.onDetached()
        // Pairs with the registration in onAttached so change callbacks stop after onDetached.
        sessionStorage.unregisterListener(this)
    }

    override fun onAttached() {
        super.onAttached()
        sessionStorage.registerListener(this)
    }
}
