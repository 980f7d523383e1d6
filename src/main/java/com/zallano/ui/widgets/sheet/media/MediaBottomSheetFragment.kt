/*
 * Shows a horizontal, multi-selectable strip of media inside a bottom sheet. The fragment-scoped
 * MediaLoaderViewModel publishes the media list, and each update is handed to MediaAdapter.
 * Tapping an item toggles its id in a MultiSelector, and selection changes go to a
 * BottomSheetSelectionListener built with this fragment. The buttons forward to the nullable
 * callbacks, so the host must set them before the user taps, or the taps do nothing.
 */
package com.zallano.ui.widgets.sheet.media

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zallano.R
import com.zallano.ui.util.decoration.EmptySpaceItemDecoration
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import app.media.BottomSheetSelectionListener
import io.melnolor.recyclerviewext.choice_modes.MultiSelector
import io.melnolor.recyclerviewext.choice_modes.Selector

/**
 * Fragment that displays a horizontal list of media. Button actions are
 * forwarded to the calling class through callbacks, and selected items
 * through [onMediaSelected].
 */
class MediaBottomSheetFragment : Fragment() {

    /**
     * Scoped to this fragment, so the loaded media survives configuration changes for as long as
     * the fragment does.
     */
    private val viewModel: MediaLoaderViewModel by viewModels()

    @JvmField var onMediaSelected: ((List<Uri>) -> Unit)? = null
    @JvmField var onAddClick: (() -> Unit)? = null
    @JvmField var onPhotoClick: (() -> Unit)? = null
    /**
     * Assigned only in onViewCreated. Reading these earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressBar: ContentLoadingProgressBar
    lateinit var selector: Selector
    lateinit var adapter: MediaAdapter
    lateinit var allMediaButton: Button
    lateinit var addButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bottomsheet_media, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)

        // Initialize the adapter and selector state
        val glide = Glide.with(this)
        adapter = MediaAdapter(glide)
        // The selector is built around the adapter and then handed back to it. Both must exist
        // before the click listener below can toggle selection.
        selector = MultiSelector(recyclerView, adapter)

        // On selection changed
        selector.listeners.add(BottomSheetSelectionListener(this))

        adapter.selector = selector
        // Flips the tapped item's selection by its id: a selected item becomes unselected, and the
        // other way round.
        adapter.itemClickListener = ItemClickListener { _, _, itemId ->
            selector.setSelected(itemId, !selector.isSelected(itemId))
        }

        // The last position gets no gap and every other item gets standard_nano_spacing. With 5
        // items, positions 0 to 3 get the spacing and position 4 gets 0. itemCount is read when
        // the decoration runs, so it follows the current list.
        val recyclerDivider = EmptySpaceItemDecoration(false, true) {
            if (it == adapter.itemCount - 1) {
                ZERO
            } else {
                requireContext().resources.getDimensionPixelSize(R.dimen.standard_nano_spacing)
            }
        }

        recyclerView.adapter = adapter
        recyclerView.setLayoutManager(LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false))
        recyclerView.addItemDecoration(recyclerDivider)

        allMediaButton = view.findViewById(R.id.button_all_media)
        allMediaButton.setOnClickListener {
            onAddClick?.invoke()
        }

        addButton = view.findViewById(R.id.button_add)
        addButton.setOnClickListener {
            onAddClick?.invoke()
        }

        val photoButton = view.findViewById<Button>(R.id.button_photo)
        photoButton.setOnClickListener {
            onPhotoClick?.invoke()
        }

        // Find the progress view and assign it to the field
        progressBar = view.findViewById(R.id.progress)

        // Observe the view model media images
        viewModel.media.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)
        })
    }

    companion object {
        /**
         * Spacing used for the last item in the strip.
         */
        private const val ZERO = 0
        /** Read by the sheet's state observer (R8 leftover; no flags). */
        const val NO_FLAGS = 0
    }
}
