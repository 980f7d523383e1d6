package listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zallano.ui.adapters.holders.OnItemClickListener

/**
 * Reports a tap on a view of the row (its avatar, a button) to [listener] with the row's adapter
 * position, view type and item id. A row without a position (being removed) reports nothing.
 */
class AvatarClickListener(
    private val holder: RecyclerView.ViewHolder,
    private val listener: OnItemClickListener?
) : View.OnClickListener {
    override fun onClick(view: View) {
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION) {
            listener?.onItemClick(position, holder.itemViewType, holder.itemId)
        }
    }
}
