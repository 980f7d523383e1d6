/*
 * Lists contacts and icon buttons in one RecyclerView, with each row's kind taken from its
 * AdapterItem.viewType. Items carry stable ids, so getItemId returns each item's own itemId and
 * RecyclerView can match rows across changes. onCreateViewHolder maps the three view types to a
 * contact holder or to a button holder with a person or people icon. onBindViewHolder fills text
 * and enabled state, and for contacts an avatar built from the Contact.
 */
package com.zallano.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.model.Contact
import com.zallano.ui.adapters.holders.ContactButtonHolder
import com.zallano.ui.adapters.holders.ContactHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.util.AvatarUtils

open class ContactAdapter(protected val glide: RequestManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    internal val items: MutableList<AdapterItem> = ArrayList()
    /**
     * Passed into each holder when it is created, so assigning a new listener later does not reach
     * holders that already exist.
     */
    var onItemClickListener: OnItemClickListener? = null

    init {

        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].itemId

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_CONTACT -> return ContactHolder(group, glide, onItemClickListener)
            TYPE_ICON_BUTTON -> return ContactButtonHolder(group, R.drawable.ic_person_white_24dp, onItemClickListener)
            TYPE_ICON_ALERT_BUTTON -> return ContactButtonHolder(group, R.drawable.ic_people_white_24dp, onItemClickListener)
        }

        // Reached for any viewType other than the three companion constants.
        throw IllegalArgumentException("unknown view type: " + viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val itemViewType = holder.itemViewType
        when (itemViewType) {
            TYPE_CONTACT -> {
                val contactHolder = holder as ContactHolder
                val item = items[position]
                contactHolder.mTitleView.text = item.title
                contactHolder.mDescriptionView.text = item.description
                contactHolder.itemView.isEnabled = item.enabled
                val photo = contactHolder.mPhotoView
                // A TYPE_CONTACT item must carry a contact; a null one throws here.
                val contact = item.contact!!

                // Besides the photo URI, the avatar gets fallback initials from the contact's name
                // and a fallback colour computed from email and name.
                val avatar = Avatar(0,
                        fileUri = contact.photo,
                        fallbackText = AvatarUtils.getInitials(contact.name),
                        fallbackColor = AvatarUtils.avatarColor(contact.email, contact.name))
                photo.setAvatar(avatar)
            }

            TYPE_ICON_BUTTON, TYPE_ICON_ALERT_BUTTON -> {
                val contactButtonHolder = holder as ContactButtonHolder
                val item = items[position]
                contactButtonHolder.mTitleView.text = item.title

                // A null description hides the line, so buttons without one collapse instead of
                // showing an empty line.
                if (item.description != null) {
                    contactButtonHolder.mDescriptionView.visibility = View.VISIBLE
                    contactButtonHolder.mDescriptionView.text = item.description
                } else {
                    contactButtonHolder.mDescriptionView.visibility = View.GONE
                }

                // Enabled is set on the row and on each child view so every part takes its
                // disabled look, not only the row itself.
                contactButtonHolder.itemView.isEnabled = item.enabled
                contactButtonHolder.mIconView.isEnabled = item.enabled
                contactButtonHolder.mTitleView.isEnabled = item.enabled
                contactButtonHolder.mDescriptionView.isEnabled = item.enabled
            }
        }
    }

    /**
     * Holds one row's id, view type, texts and enabled flag; contact is only read for TYPE_CONTACT
     * rows.
     */
    class AdapterItem(val itemId: Long, val viewType: Int, val title: CharSequence,
                      val description: CharSequence?, val enabled: Boolean, val contact: Contact?)

    companion object {
        /**
         * These values are the view types returned by getItemViewType, so they must stay distinct.
         */
        internal val TYPE_CONTACT = 0
        internal val TYPE_ICON_BUTTON = 1
        internal val TYPE_ICON_ALERT_BUTTON = 2
    }
}
