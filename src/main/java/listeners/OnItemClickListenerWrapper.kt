package listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melnolor.androist.reactionpicker.adapter.OnItemClickListener
import com.melnolor.androist.reactionpicker.adapter.ReactionsAdapter

/**
 * A reaction row's click listener: hands the row's reaction to [listener]. Clicks on a row that
 * is no longer bound are ignored.
 */
class OnItemClickListenerWrapper(
    private val holder: RecyclerView.ViewHolder,
    private val listener: OnItemClickListener
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val item = (holder.bindingAdapter as? ReactionsAdapter)?.items?.getOrNull(position) ?: return
        listener.onItemClick(item.emoji.toString())
    }
}
