/*
 * Lets the user pick a channel other than the current one and reports the choice to the parent
 * fragment. newInstance stores the current channel id and the channel list in the arguments.
 * onCreate restores both into fields and rejects missing values. onViewCreated builds the filtered
 * list, whose item click calls the parent through SelectChannelDialogListener and then closes the
 * dialog, so the parent fragment must implement that listener.
 */
package com.zallano.ui.fragments.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallano.R
import com.zallano.model.Channel
import com.zallano.ui.adapters.SelectChannelDialogAdapter
import com.zallano.ui.adapters.holders.fromClickFunction
import com.zallano.util.ArgumentUtils

class SelectChannelDialog : AppCompatDialogFragment() {

    private lateinit var channelList: List<Channel>
    /**
     * -1 marks an unset id; onCreate throws on it, so after onCreate this always holds a real
     * channel id.
     */
    private var channelId: Long = -1L

    companion object {
        @JvmStatic
        fun newInstance(channelList: List<Channel>, channelId: Long): SelectChannelDialog {
            val fragment = SelectChannelDialog()
            ArgumentUtils.withArguments(fragment,
                "extras.channel_id" to channelId
            )

            // Added after withArguments so it goes into the same arguments bundle; onCreate reads
            // it back under this key and throws if it is absent.
            fragment.arguments?.putParcelableArray("extras.channels", channelList.toTypedArray())
            return fragment
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast to List<Channel> is unchecked, so the element types are only checked when the
        // items are used.
        channelList = (arguments?.getParcelableArray("extras.channels")?.toList()
            ?: throw IllegalArgumentException("invalid argument for extras.channels")) as List<Channel>

        // getLong returns the -1 default when the key is absent, so a missing id and an explicit
        // -1 both throw.
        channelId = (arguments
            ?: throw IllegalArgumentException("bundle is null for extras.channel_id"))
            .getLong("extras.channel_id", -1)
            .takeIf { it != -1L }
            ?: throw IllegalArgumentException("argument for key extras.channel_id - is invalid (-1)")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_select_channel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.title)
            .text = getString(R.string.select_channel)

        view.findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The currently selected channel is not offered as a target
            val adapter = SelectChannelDialogAdapter(channelList.filter { it.modelId != channelId }).apply {
                // The id given to the click function is passed on as the selected channel id.
                mItemClickListener = fromClickFunction { _, _, id ->
                    val selectListener = (parentFragment as SelectChannelDialogListener)
                    selectListener.onChannelSelected(id)

                    dismiss()
                }
            }
            setAdapter(adapter)
        }

        // The negative button closes the dialog without calling the listener.
        view.findViewById<View>(R.id.negative).setOnClickListener { dismiss() }
    }

    /**
     * Implemented by the parent fragment, which receives the id of the chosen channel.
     */
    interface SelectChannelDialogListener {
        fun onChannelSelected(channelId: Long)
    }
}
