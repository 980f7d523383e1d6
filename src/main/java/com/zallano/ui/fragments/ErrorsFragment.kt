/*
 * Shows sync errors in a RecyclerView, loaded by SyncErrorsLoader under loader id 1. The list
 * restarts that loader when an "error_updated" local broadcast arrives or a row is tapped.
 * onLoadFinished then replaces the adapter's items and its postponed flag. While the view exists,
 * the fragment installs a listener on the engine, so network and comet connection changes toggle
 * the adapter's online and live flags. onDestroyView removes that listener only if it is still the
 * installed one. The broadcast receiver is created once in init and unregistered in onDestroy.
 */
package com.zallano.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.adapters.ErrorsAdapter
import app.engine.Engine
import app.engine.ToggleCallbacks as EngineToggleListenerAdapter
import com.zallano.util.requireAppCompatActivity
import app.loaders.LoaderResult
import app.loaders.SyncErrorsLoader
import com.zallano.util.setupToolbar

class ErrorsFragment : ToolbarFragment(), LoaderManager.LoaderCallbacks<LoaderResult<ErrorsAdapter.ErrorItem>> {
    // The views its ButterKnife binding (ErrorsFragment_ViewBinding) sets.
    @JvmField var mToolbar: Toolbar? = null
    @JvmField var mRecyclerView: RecyclerView? = null
    lateinit var errorsAdapter: ErrorsAdapter
    /**
     * A single instance per fragment, so the object registered in onViewCreated is the same one
     * that onDestroy unregisters.
     */
    val errorUpdateReceiver: ErrorUpdatedReceiver
    /**
     * Remembers the listener this fragment installed, so onDestroyView can tell whether the engine
     * still holds it.
     */
    private var engineListener: EngineToggleListenerAdapter? = null

    init {
        errorUpdateReceiver = ErrorUpdatedReceiver()
    }

    /**
     * The id and args are ignored, so any id produces a SyncErrorsLoader.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<LoaderResult<ErrorsAdapter.ErrorItem>> {
        return SyncErrorsLoader(requireContext())
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(errorUpdateReceiver)
    }

    override fun onDestroyView() {
        // The engine listener is cleared only if it is still this fragment's own. A listener
        // installed meanwhile by another screen is left in place.
        val engine: Engine = (requireContext().applicationContext as Twist).engine
        // The engine skips a null listener, as it does before any screen sets one.
        if (engine.listener === engineListener) engine.listener = null
        engineListener = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        requireAppCompatActivity().setupToolbar(
                toolbar,
                getString(R.string.synchronization)
        )
        // run returns the adapter itself after its click listener is set.
        errorsAdapter = ErrorsAdapter(requireContext()).run {
            listener = ErrorsAdapter.ErrorActionListener(this@ErrorsFragment::onErrorClick)
            this
        }
        recycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recycler.adapter = errorsAdapter
        recycler.addItemDecoration(ItemSpacingDecoration())

        // Only actions matching "error_updated" reach the receiver. initLoader then reuses loader
        // 1 if it already exists, for example after the view is recreated, instead of starting a
        // new load.
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(errorUpdateReceiver, IntentFilter("error_updated"))

        // Initialize loader.
        LoaderManager.getInstance(this).initLoader(1, null, this)

        val context = requireContext()
        val engine: Engine = (context.applicationContext as Twist).engine
        // Mirrors engine state into the adapter's online (network) and live (comet) flags. onReady clears both.
        val listener = object : EngineToggleListenerAdapter {
            override fun setActive(active: Boolean) {
                val adapter = errorsAdapter
                adapter.online = active
                adapter.notifyDataSetChanged()
            }

            override fun setVisible(visible: Boolean) {
                val adapter = errorsAdapter
                adapter.live = visible
                adapter.notifyDataSetChanged()
            }

            override fun onReady() {
                setVisible(false)
                setActive(false)
            }
        }
        // The engine holds a single listener, so this assignment replaces whatever listener was
        // set before.
        engine.listener = listener
        engineListener = listener
        // Both flags are seeded from the engine's current state right away, rather than waiting
        // for the first callback.
        listener.setActive(engine.networkMonitor.isConnected())
        listener.setVisible(engine.cometClient.state.connected)
    }

    /**
     * An error row's discard drops that row's sync ticket (ErrorTicketCallback kind 0) and sets RESULT_OK; the state
     * row (id -1) only reloads. Every tap reloads the whole list under loader id 1.
     */
    private fun onErrorClick(item: ErrorsAdapter.ErrorItem) {
        if (item.id != -1L) {
            helper.execute(ErrorTicketCallback(item, 0))
            requireActivity().setResult(android.app.Activity.RESULT_OK)
        }
        LoaderManager.getInstance(this).restartLoader(1, null, this)
    }

    override fun onLoadFinished(loader: Loader<LoaderResult<ErrorsAdapter.ErrorItem>>, data: LoaderResult<ErrorsAdapter.ErrorItem>) {
        // data.getExtraBoolean reads the postponed flag from the result's "extras.postpone" extra.
        val adapter = errorsAdapter
        val items = data.items
        adapter.postponed = data.getExtraBoolean("extras.postpone")
        // The adapter's existing list is emptied and refilled in place rather than reassigned. An
        // empty result therefore shows an empty list.
        adapter.items.clear()
        adapter.items.addAll(items)
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_errors, container, false)
    }

    override fun onLoaderReset(loader: Loader<LoaderResult<ErrorsAdapter.ErrorItem>>) { /* nothing to do */
    }

    inner class ErrorUpdatedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Checks the action again even though the filter already limits it to "error_updated".
            if (intent.action == "error_updated") {
                LoaderManager.getInstance(this@ErrorsFragment).restartLoader(1, null, this@ErrorsFragment)
            }
        }
    }

    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            // Every row gets the same 36-pixel gap below it and no other offset, whatever its
            // position or the screen density.
            outRect.set(0, 0, 0, 0)
            outRect.bottom = 36
        }

    }
}
