/*
 * Preference-screen counterpart of EngineFragment, forwarding the same lifecycle and menu
 * callbacks to an EngineFragmentDelegate. It has no setToolbar, so the error item is inflated only
 * once something assigns delegate.toolbar, and the receiver is not registered here.
 */
package com.zallano.ui.fragments.engine

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.preference.PreferenceFragmentCompat
import com.zallano.R

abstract class EnginePreferenceFragment : PreferenceFragmentCompat() {

    val delegate: EngineFragmentDelegate = EngineFragmentDelegate(this)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        delegate.attach(context)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // As in EngineFragment, no toolbar means no error item.
        if (delegate.toolbar != null) {
            inflater.inflate(R.menu.error_indicator, menu)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        delegate.updateErrorMenuVisibility()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return delegate.handleMenuItem(item) || super.onOptionsItemSelected(item)
    }

    override fun onDetach() {
        super.onDetach()
        delegate.detach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Besides unregistering, this clears the delegate's toolbar reference.
        delegate.unregister()
    }

}
