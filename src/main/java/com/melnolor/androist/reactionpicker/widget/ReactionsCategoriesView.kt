/*
 * A row of nine category icons for the reaction picker that keeps one icon selected and reports
 * the chosen category index. The constructor inflates the layout, maps each icon's view id to an
 * index from 0 to 8, and selects the frequently-used icon. Every click goes through selectView,
 * which moves the selected flag and calls onCategoryClickListener when one is set. The selected
 * icon's id is written to SavedState and reselected on restore.
 */
package com.melnolor.androist.reactionpicker.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallano.R

class ReactionsCategoriesView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {
    /**
     * Maps view id to category index, and selectView looks clicked icons up here.
     */
    val categoryIndexById = HashMap<Int, Int>()

    var selectedView: View
    var onCategoryClickListener: OnCategoryClickListener? = null

    init {
        val view = View.inflate(context, R.layout.reaction_picker_view_reactions_categories, this)
        val frequentlyUsed = view.findViewById<ImageView>(R.id.frequently_used).apply {
            setOnClickListener { selectView(this) }
            categoryIndexById[id] = 0
        }
        view.findViewById<ImageView>(R.id.smiley_people).apply {
            setOnClickListener { selectView(this) }
            categoryIndexById[id] = 1
        }
        view.findViewById<ImageView>(R.id.animals_nature).apply {
            setOnClickListener { selectView(this) }
            categoryIndexById[id] = 2
        }
        view.findViewById<ImageView>(R.id.food_drink).apply {
            setOnClickListener { selectView(this) }
            categoryIndexById[id] = 3
        }
        view.findViewById<ImageView>(R.id.travel_places).apply {
            setOnClickListener { selectView(this) }
            categoryIndexById[id] = 4
        }
        view.findViewById<ImageView>(R.id.activities).apply {
            setOnClickListener { selectView(this) }
            categoryIndexById[id] = 5
        }
        view.findViewById<ImageView>(R.id.objects).apply {
            setOnClickListener { selectView(this) }
            categoryIndexById[id] = 6
        }
        view.findViewById<ImageView>(R.id.symbols).apply {
            setOnClickListener { selectView(this) }
            categoryIndexById[id] = 7
        }
        view.findViewById<ImageView>(R.id.flags).apply {
            setOnClickListener { selectView(this) }
            categoryIndexById[id] = 8
        }

        // This must come before selectView, which first clears isSelected on the current
        // selectedView.
        selectedView = frequentlyUsed
        // No listener can be set yet, so this only marks the icon as selected and sends no
        // callback.
        selectView(frequentlyUsed)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Any other Parcelable type makes this cast throw a ClassCastException.
        val savedState = state as SavedState

        super.onRestoreInstanceState(savedState.superState)

        // selectView notifies the listener if one is already set, so restoring the selection can
        // scroll the grid again.
        val view = findViewById<View>(savedState.selectedViewId) as ImageView
        selectView(view)
    }

    override fun onSaveInstanceState(): Parcelable =
        SavedState(
            super.onSaveInstanceState(),
            selectedView.id
        )

    /**
     * Selecting the icon that is already selected still fires the listener. The old icon is
     * cleared first, so the new one ends up selected even when both are the same view.
     */
    fun selectView(view: ImageView) {
        selectedView.isSelected = false
        view.isSelected = true
        selectedView = view
        val listener = onCategoryClickListener
        if (listener != null) {
            // This throws an IllegalArgumentException for a view that is not one of the nine
            // mapped icons.
            val categoryId = requireNotNull(categoryIndexById[view.id])
            // The picker scrolls its grid to the chosen category.
            listener.onCategoryClicked(categoryId)
        }
    }

    interface OnCategoryClickListener {
        fun onCategoryClicked(index: Int)
    }

    /**
     * The parcel holds the superclass state followed by a single int. The private constructor
     * reads it back in that same order.
     */
    class SavedState : BaseSavedState {
        var selectedViewId: Int = 0

        constructor(superState: Parcelable?, selectedViewId: Int) : super(superState) {
            this.selectedViewId = selectedViewId
        }

        private constructor(parcel: Parcel) : super(parcel) {
            selectedViewId = parcel.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(selectedViewId)
        }

        /**
         * Naming the companion CREATOR exposes the static CREATOR field that Parcelable requires.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel) = SavedState(parcel)

            override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * This value equals the index mapped to the frequently-used icon.
         */
        const val DEFAULT_CATEGORY = 0
    }
}
