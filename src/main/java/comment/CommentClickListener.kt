package comment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zallano.ui.adapters.holders.OnItemClickListener

/**
 * Reports a tap on the avatar ([kind] 0) or the recipients ([kind] 1) of a comment row to
 * [listener] with the row's adapter position, view type and item id. A row without a position
 * reports nothing.
 */
class CommentClickListener(
    private val holder: RecyclerView.ViewHolder,
    private val listener: OnItemClickListener?,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION) {
            listener?.onItemClick(position, holder.itemViewType, holder.itemId)
        }
    }
}
