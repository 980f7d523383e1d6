/*
 * A ConversationListFragment2 whose isArchived answer is fixed to true, inflating its own layout
 * and titling its toolbar with the archived-messages string once the superclass has finished its
 * view setup.
 */
package com.zallano.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.zallano.R
import com.zallano.util.requireAppCompatActivity as requireActionBarContext
import com.zallano.util.setupToolbar

class ArchivedConversationListFragment : ConversationListFragment2() {

    /**
     * Fixed to true for this subclass; declared in ConversationListFragment2.
     */
    override fun isArchived() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_archived_conversation_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The superclass runs first, so the toolbar title is applied only after the base view
        // setup.
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val title = getString(R.string.conversation_archived_messages)
        // requireActionBarContext is only an import alias of requireAppCompatActivity.
        requireActionBarContext().setupToolbar(toolbar, title)
    }

}
