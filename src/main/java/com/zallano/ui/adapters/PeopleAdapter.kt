/*
 * Feeds a RecyclerView from a flat list of AdapterItem rows. Each row's integer type picks both
 * the holder built in onCreateViewHolder and the branch run in onBindViewHolder. Callers fill the
 * public items list directly, and getItemCount, getItemViewType and getItem all read from it. The
 * adapter never calls a notify method itself. Click listeners reach holders only when the holders
 * are created, so they must be set before the first layout.
 */
package com.zallano.ui.adapters

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.zallano.Twist
import com.zallano.model.User
import com.zallano.ui.adapters.holders.HeaderHolder
import com.zallano.ui.adapters.holders.OldPeopleListBannerHolder
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.adapters.holders.PeopleHolder
import com.zallano.ui.adapters.holders.PeopleListBannerHolder
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import com.zallano.util.FeatureFlag

open class PeopleAdapter(val glide: RequestManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These are read only in onCreateViewHolder, so assigning one later leaves holders that
     * already exist with the old value.
     */
    var personClickListener: OnItemClickListener? = null
    var personAvatarClickListener: OnItemClickListener? = null
    var bannerClickListener: OnItemClickListener? = null
    var bannerDismissListener: OnItemClickListener? = null
    var bannerActionListener: OnItemClickListener? = null


    /**
     * Changes to this list must be followed by the RecyclerView notify calls made outside this
     * class.
     */
    val items = mutableListOf<AdapterItem>()

    override fun getItemCount() = items.size
    override fun getItemViewType(position: Int) = items[position].type

    // View types: 0 is a person, 1 is a header, 2 is a banner.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // Type 2 banners get no binding here and keep whatever their holder set up when it was
        // created.
        when (holder.itemViewType) {
            0 -> {
                // A type-0 item must carry a user, or this throws.
                val user = item.user!!
                val timeOff = item.timeOff
                val usersHolder = holder as PeopleHolder
                usersHolder.mName.text = user.name
                usersHolder.mAvatar.setAvatar(AvatarFactory.fromUser(user))
                // Setup pending wins over time off, which wins over profession. A pending user who
                // also has time off shows only the pending view. Every branch sets all three views
                // because holders are recycled between rows.
                when {
                    user.setupPending -> {
                        usersHolder.mDescription.visibility = View.GONE
                        usersHolder.mTimeOffView.visibility = View.GONE
                        usersHolder.mPending.visibility = View.VISIBLE
                    }
                    timeOff != null -> {
                        usersHolder.mDescription.visibility = View.GONE
                        usersHolder.mPending.visibility = View.GONE
                        usersHolder.mTimeOffView.visibility = View.VISIBLE
                        usersHolder.mTimeOffView.text = timeOff
                    }
                    !TextUtils.isEmpty(user.profession) -> {
                        usersHolder.mDescription.visibility = View.VISIBLE
                        usersHolder.mPending.visibility = View.GONE
                        usersHolder.mTimeOffView.visibility = View.GONE
                        usersHolder.mDescription.text = user.profession
                    }
                    else -> {
                        usersHolder.mDescription.visibility = View.GONE
                        usersHolder.mPending.visibility = View.GONE
                        usersHolder.mTimeOffView.visibility = View.GONE
                    }
                }
            }
            1 -> {
                val headerHolder = holder as HeaderHolder
                // A null header leaves the title empty.
                val header = item.header?.toString()
                headerHolder.title.text = header
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The flag is read again for every new holder, so banners created after it changes use the
        // other holder class.
        val twist = Twist.getFeatureFlags(parent.context)
        val newUi = twist.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
        // Any type other than 0, 1 or 2 throws.
        return when (viewType) {
            1 -> HeaderHolder(parent)
            0 -> PeopleHolder(parent, glide, personClickListener, personAvatarClickListener)
            2 -> {
                if (!newUi) {
                    OldPeopleListBannerHolder(parent, bannerClickListener, bannerDismissListener, bannerActionListener)
                } else {
                    PeopleListBannerHolder(parent, bannerClickListener, bannerDismissListener, bannerActionListener)
                }
            }
            else -> throw IllegalArgumentException("unknown view type: $viewType")
        }
    }

    fun getItem(position: Int): AdapterItem {
        return items[position]
    }

    /**
     * Which nullable fields matter depends on the type: header for 1, user and the optional
     * timeOff for 0.
     */
    open class AdapterItem(val type: Int, val header: CharSequence?, val user: User?, val timeOff: CharSequence?)
}
