/*
 * Base fragment that drives a toolbar error indicator through an EngineFragmentDelegate. The
 * lifecycle and menu callbacks forward to the delegate. onAttach binds the host activity,
 * setToolbar turns on the options menu and registers the broadcast receiver, and onDestroyView
 * unregisters it and clears the toolbar.
 */
package com.zallano.ui.fragments.engine

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zallano.R
import com.zallano.ui.fragments.knife.ButterKnifeFragment

abstract class EngineFragment : ButterKnifeFragment() {

    val delegate: EngineFragmentDelegate = EngineFragmentDelegate(this)

    /** Whether the fragment is attached, so list clicks may open screens from it. */
    fun isReady(): Boolean = isAdded

    /**
     * Call only while attached, since requireContext throws otherwise; the receiver stays
     * registered until onDestroyView.
     */
    open fun setToolbar(toolbar: Toolbar) {
        delegate.toolbar = toolbar
        setHasOptionsMenu(true)
        LocalBroadcastManager
            .getInstance(requireContext())
            .registerReceiver(delegate.receiver, delegate.filter)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        delegate.attach(context)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Without a toolbar no error item is inflated, so handleMenuItem and
        // updateErrorMenuVisibility have nothing to act on.
        if (delegate.toolbar != null) {
            inflater.inflate(R.menu.error_indicator, menu)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Re-checks the indicator each time the menu is prepared.
        delegate.updateErrorMenuVisibility()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The delegate consumes only the error item; every other item falls through to the
        // superclass.
        return delegate.handleMenuItem(item) || super.onOptionsItemSelected(item)
    }

    override fun onDetach() {
        super.onDetach()
        delegate.detach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        delegate.unregister()
    }

}
