/*
 * Shows a list of channels and reports the picked id to the parent fragment. onCreate reads the
 * channel array and the current channel id from arguments and rejects a missing or -1 id.
 * onViewCreated builds a vertical RecyclerView of every channel except the current one. A tap
 * forwards the item's id to the parent and dismisses the dialog.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatDialogFragment
import app.model.Channel
import app.ui.adapters.SimpleTextDialogAdapter
import app.list.holders.ListenersKt.clickListener
import com.zallano.R
import com.zallano.ui.fragments.ClickHandler3

class SelectChannelDialog: AppCompatDialogFragment() {

    interface SelectChannelDialogListener {

        fun onChannelSelected(channelId: Long)
    }

    companion object {

        const val CHANNEL_CODE = 0
    }

    private var currentChannelId: Long = -1L

    private lateinit var channelList: List<Channel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The parcelable array becomes a list through an unchecked cast, and a null bundle or
        // missing key throws.
        this.channelList = arguments?.getParcelableArray("extras.channels")?.toList() as List<Channel>? ?: throw IllegalArgumentException("invalid argument for extras.channels")
        // getLong returns -1 for a missing key, so that case is caught by the check below.
        this.currentChannelId = arguments?.getLong("extras.channel_id", -1L) ?: throw IllegalArgumentException("bundle is null for extras.channel_id")
        if (this.currentChannelId == -1L) {
            throw IllegalArgumentException("argument for key extras.channel_id - is invalid (-1)")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_select_channel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.title).text = this.getString(R.string.select_channel)

        val recycler: RecyclerView = view.findViewById(R.id.recycler)

        recycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        // The current channel is left out: with channels 3, 5 and 8 and current id 5, the list
        // shows 3 and 8.
        val adapter = SimpleTextDialogAdapter(channelList.filter { it.modelId != currentChannelId })

        // The parent fragment must implement SelectChannelDialogListener, or the cast throws on
        // the first tap.
        adapter.itemClickListener = clickListener { _, _, id ->
            (parentFragment as SelectChannelDialogListener).onChannelSelected(id)
            dismiss()
        }

        recycler.adapter = adapter

        view.findViewById<View>(R.id.negative).setOnClickListener(ClickHandler3(this, 6))
    }
}
