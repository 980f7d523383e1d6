/*
 * Builds localized string sets for the reaction picker and reads selections from reaction data.
 * createPickerStrings fills the library's ReactionPickerStrings from app resources, and
 * defaultReactions copies its fields into the app's own ReactionPickerStrings type, adding a
 * no-results text. The selected-name and age helpers stand alone.
 */
package com.zallano.util

import android.content.Context
import com.melnolor.androist.reactionpicker.util.ReactionPickerStrings
import com.zallano.R
import com.zallano.ui.widgets.reactions.ReactionData

object ReactionUtils {
    /** The picker's strings in the form the app's picker (PostDetailFragment's ReactionPickerFragment) takes them. */
    fun defaultReactions(context: Context): app.reaction.ReactionPickerStrings = createPickerStrings(context).run {
        // Arguments are positional, so their order must match the app type's constructor; the
        // empty-results text is the only value not taken from createPickerStrings.
        app.reaction.ReactionPickerStrings(searchHint, context.getString(R.string.empty_text_search_results),
            categoryRecentlyUsed, categorySmileysAndPeople, categoryAnimalsAndNature, categoryFoodAndDrink,
            categoryTravelAndPlaces, categoryActivities, categoryObjects, categorySymbols, categoryFlags)
    }

    fun createPickerStrings(context: Context): ReactionPickerStrings = ReactionPickerStrings(
        searchHint = context.getString(R.string.search_view_hint),
        categoryRecentlyUsed = context.getString(R.string.reactions_category_recently_used),
        categorySmileysAndPeople = context.getString(R.string.reactions_category_smileys_and_people),
        categoryAnimalsAndNature = context.getString(R.string.reactions_category_animals_and_nature),
        categoryFoodAndDrink = context.getString(R.string.reactions_category_food_and_drink),
        categoryTravelAndPlaces = context.getString(R.string.reactions_category_travel_and_places),
        categoryActivities = context.getString(R.string.reactions_category_activities),
        categoryObjects = context.getString(R.string.reactions_category_objects),
        categorySymbols = context.getString(R.string.reactions_category_symbols),
        categoryFlags = context.getString(R.string.reactions_category_flags),
    )

    fun getSelectedReactionNames(data: ReactionData?): Array<String> {
        val infos = data?.infos
        // Each info is destructured into a name and a selected flag; unselected entries map to
        // null and are dropped. E.g. [(smile, true), (heart, false)] gives [smile]; null data or
        // null infos give an empty array.
        return infos?.mapNotNull { (name, selected) -> name.takeIf { selected } }
            ?.toTypedArray() ?: emptyArray()
    }

    /**
     * A null age counts as not eighteen; exactly 18 returns true.
     */
    fun isAtLeastEighteen(age: Int?): Boolean = age != null && age >= 18
}
