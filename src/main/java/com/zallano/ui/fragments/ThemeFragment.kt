/*
 * Shows a single-choice list of day/night theme options. The list is built from two string arrays,
 * display entries and stored values, paired by position. Tapping a row marks it selected and
 * applies that row's value through ThemeUtils. On creation, the row whose value equals the current
 * theme is pre-selected through a SingleSelector.
 */
package com.zallano.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.TitleSelectionAdapter
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.zallano.R
import app.util2.ToolbarUtils
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import io.melnolor.recyclerviewext.choice_modes.SingleSelector
import com.zallano.util.ThemeUtils
import common.AppUtils
import kotlin.math.min

class ThemeFragment : ToolbarFragment() {

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    unbinder = ButterKnife.bind(this, view)
    val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
    ToolbarUtils.setupToolbar(AppUtils.requireAppCompatActivity(this), toolbar)
    setToolbar(toolbar)

    val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
    val dayNightValues = recyclerView.resources.getStringArray(R.array.themes_day_night_values)
    val dayNightEntries = recyclerView.resources.getStringArray(R.array.themes_day_night_entries)
    // Pairing stops at the shorter array, so with 3 values and 4 entries only 3 items are built
    // and the extra entry is dropped.
    val size = min(dayNightValues.size, dayNightEntries.size)
    val items = ArrayList<TitleSelectionAdapter.TitledItem>(size)
    for (i in 0 until size) {
      val dayNightValue = dayNightValues[i]
      val dayNightEntry = dayNightEntries[i]
      items.add(TitleSelectionAdapter.TitledItem(dayNightEntry, dayNightValue))
    }

    val adapter = TitleSelectionAdapter(items)
    adapter.itemClickListener = object : ItemClickListener {
      override fun onItemClick(position: Int, viewType: Int, id: Long) {
        // Uses a null-safe call because the selector is attached only at the end of onViewCreated.
        adapter.selector?.setSelected(id, true)
        // Looks up the theme value by the clicked position, so that position must index into
        // items.
        ThemeUtils.setDayNightTheme(requireContext(), adapter.items[position].value)
      }
    }

    val selector = SingleSelector(recyclerView, adapter)
    val theme = ThemeUtils.getDayNightTheme(requireContext())
    // Stays -1 when no item's value matches the current theme.
    var selectedIndex = -1
    var i = 0
    for (item in items) {
      if (item.value == theme) {
        selectedIndex = i
        break
      }
      i++
    }

    // The matching list position is converted to a Long and passed as the selection id; it is -1
    // when nothing matched.
    selector.setSelected(selectedIndex.toLong(), true)
    // Assigned only after the initial selection has been made on the selector.
    adapter.selector = selector

    recyclerView.layoutManager = LinearLayoutManager(requireContext())
    recyclerView.adapter = adapter
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_theme, container, false)
}
