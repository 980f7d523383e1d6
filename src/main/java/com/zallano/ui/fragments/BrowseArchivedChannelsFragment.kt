/*
 * Fragment for the ARCHIVED browse type that supplies the toolbar, the archived menu and an empty
 * state. Its empty state shows only an illustration and a title, and it offers no create action or
 * result handling. The layout flag read in onAttach decides which banner the empty view uses.
 */
package com.zallano.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.util.BrowseChannelsType
import com.zallano.ui.widgets.IllustrationEmptyView
import com.zallano.util.FeatureFlag
import app.util2.ToolbarUtils
import com.zallano.util.requireAppCompatActivity

class BrowseArchivedChannelsFragment : AbsBrowseChannelsFragment() {

    private val channelsType = BrowseChannelsType.ARCHIVED


    override fun getBrowseChannelsType() = channelsType

    override fun showEmptyView(emptyView: IllustrationEmptyView, userType: String) {
        // newMobileLayout is read from the feature flags in onAttach, before any view exists, so
        // the banner matches the current layout.
        if (newMobileLayout) {
            emptyView.setIllustration(R.drawable.img_threads_banner)
        } else {
            emptyView.setIllustration(R.drawable.img_threads_banner_old)
        }
        emptyView.setTitle(R.string.empty_browse_archived_channels_title)
        // Body and button are cleared explicitly, and userType is ignored, so every user sees the
        // same title-only empty state.
        emptyView.setBody(null)
        emptyView.setPrimaryButton(null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the application object is not a Twist.
        val applicationContext = context.applicationContext as Twist
        newMobileLayout = applicationContext.featureFlags.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.browse_archived_channels, menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        // Same toolbar setup as the all-channels screen; only the title string differs.
        ToolbarUtils.setupToolbar(requireAppCompatActivity(), toolbar, getString(R.string.channel_browse_title_archived), true, true)
        setToolbar(toolbar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_browse_channels, container, false)

    companion object
}
