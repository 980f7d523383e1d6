/*
 * Shows a mixed list of references in a popup and picks one of three row holders per item from its
 * viewType. Callers fill items with AdapterItem values. For a fresh row, getView builds a holder
 * and stores it in the view's tag; for a recycled row, it reads the holder back. Either way it
 * then binds the item. getItemViewType and getViewTypeCount let the list hand back only rows of
 * the same type, which keeps the tag cast matching the layout.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.zallano.ui.widgets.avatar.core.Avatar
import app.model.Reference
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.ui.widgets.avatar.AvatarView

class ReferencePopupAdapter(private val glide: RequestManager) : BaseAdapter() {

    /**
     * Common shape of the row holders: each owns its inflated view and fills it from one item.
     */
    interface ViewHolder {
        val view: View
        fun bind(item: AdapterItem)
    }

    class GeneralViewHolder(parent: ViewGroup) : ViewHolder {

        /**
         * Inflated with attachToRoot false, so the list adds the row to the parent itself.
         */
        override val view = LayoutInflater.from(parent.context).let {
            with(it) { inflate(R.layout.list_item_reference_general, parent, false) }
        }!!

        private val icon = view.findViewById<ImageView>(R.id.icon)
        private val title = view.findViewById<TextView>(R.id.title)

        override fun bind(item: AdapterItem) {
            // Clearing the drawable when no icon is given keeps a recycled row from showing the
            // previous item's icon.
            if (item.iconId != null) icon.setImageResource(item.iconId)
            else icon.setImageDrawable(null)
            title.text = item.title
        }
    }

    class ChannelViewHolder(parent: ViewGroup) : ViewHolder {

        override val view = LayoutInflater.from(parent.context).let {
            with(it) { inflate(R.layout.list_item_reference_channel, parent, false) }
        }!!

        private val icon = view.findViewById<ImageView>(R.id.icon)
        private val title = view.findViewById<TextView>(R.id.title)
        private val privateMarker = view.findViewById<View>(R.id.private_marker)

        override fun bind(item: AdapterItem) {
            if (item.iconId != null) {
                icon.setImageResource(item.iconId)
                // The tint is applied only when a color is set, on the drawable just loaded from
                // iconId.
                if (item.iconColor != null) icon.drawable.setTint(item.iconColor)
            } else icon.setImageDrawable(null)
            title.text = item.title
            // Open channels hide the private marker.
            privateMarker.visibility = if (item.open) View.GONE else View.VISIBLE
        }
    }

    class UserViewHolder(parent: ViewGroup, glide: RequestManager) : ViewHolder {

        override val view = LayoutInflater.from(parent.context).let {
            with(it) { inflate(R.layout.list_item_reference_user, parent, false) }
        }!!

        /**
         * The request manager is handed to the avatar view once, when the row is created, not on
         * each bind.
         */
        private val avatar = view.findViewById<AvatarView>(R.id.avatar).apply {
            setGlide(glide)
        }
        private val name = view.findViewById<TextView>(R.id.name)
        private val description = view.findViewById<TextView>(R.id.description)

        override fun bind(item: AdapterItem) {
            name.text = item.title
            description.text = item.description
            if (item.avatar != null) avatar.setAvatar(item.avatar)
            // INVISIBLE keeps the avatar's space in the layout. When avatar is null, setAvatar is
            // skipped, so the hidden view may still hold an earlier avatar.
            avatar.visibility = if (item.avatar != null) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * One row's data. viewType picks the holder and reference supplies the item id. The other
     * fields are read only by the holders that use them: for example, open and iconColor only by
     * the channel row, and description and avatar only by the user row.
     */
    data class AdapterItem(
        val viewType: Int,
        val reference: Reference,
        val title: CharSequence,
        val description: CharSequence? = null,
        val open: Boolean = true,
        val avatar: Avatar? = null,
        val iconId: Int? = null,
        val iconColor: Int? = null
    )

    val items: MutableList<AdapterItem> = ArrayList()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: ViewHolder
        if (convertView == null) {
            // Types 0 and 3 share the general layout. Any value outside 0 to 3 throws, so items
            // must use only those four.
            view = when (items[position].viewType) {
                2 -> ChannelViewHolder(parent)
                1 -> UserViewHolder(parent, glide)
                0 -> GeneralViewHolder(parent)
                3 -> GeneralViewHolder(parent)
                else -> throw IllegalArgumentException("unknown view type: ${items[position].viewType}")
            }
            view.view.tag = view
        } else {
            view = convertView.tag as ViewHolder
        }
        view.bind(items[position])
        return view.view
    }

    override fun getCount() = items.size

    /**
     * Item ids come from the reference, not from the position, so they follow the item if the list
     * is reordered.
     */
    override fun getItemId(position: Int) = items[position].reference.id

    override fun getItem(position: Int) = items[position]

    /**
     * Must cover every viewType that items can hold, since the list uses getItemViewType values
     * from 0 up to this count minus one to sort recycled rows.
     */
    override fun getViewTypeCount() = 4

    override fun getItemViewType(position: Int) = items[position].viewType
}
