package com.zallano.util

import android.content.Context
import com.melnolor.androist.reactionpicker.util.ReactionPickerStrings
import com.zallano.R
import com.zallano.ui.widgets.reactions.ReactionData

object ReactionUtils {
    fun createPickerStrings(context: Context): ReactionPickerStrings = ReactionPickerStrings(
        searchView = context.getString(R.string.search_view_hint),
        recentlyUsed = context.getString(R.string.reactions_category_recently_used),
        smileysPeople = context.getString(R.string.reactions_category_smileys_and_people),
        animalsNature = context.getString(R.string.reactions_category_animals_and_nature),
        foodDrink = context.getString(R.string.reactions_category_food_and_drink),
        travelPlaces = context.getString(R.string.reactions_category_travel_and_places),
        activities = context.getString(R.string.reactions_category_activities),
        objects = context.getString(R.string.reactions_category_objects),
        symbols = context.getString(R.string.reactions_category_symbols),
        flags = context.getString(R.string.reactions_category_flags),
    )

    /**
     * Null data or null infos gives an empty array; otherwise it keeps the names of selected
     * entries in their original order.
     */
    fun getSelectedReactionNames(data: ReactionData?): Array<String> {
        val infos = data?.infos
        return infos?.mapNotNull { (name, selected) -> name.takeIf { selected } }
            ?.toTypedArray() ?: emptyArray()
    }

    /**
     * A null age counts as not eighteen, and exactly 18 passes.
     */
    fun isAtLeastEighteen(age: Int?): Boolean = age != null && age >= 18
}
