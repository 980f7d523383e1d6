package listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zallano.ui.adapters.holders.OnItemClickListener

/**
 * Reports a tap on one control of a row to [listener] with the row's adapter position, view type
 * and item id; [kind] tells the row's controls apart (a comment's avatar 0 and recipients 1, a
 * banner's buttons 0, 1, 2). A row without a position reports nothing.
 */
class BannerClickListener(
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
