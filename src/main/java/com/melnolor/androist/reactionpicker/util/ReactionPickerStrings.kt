package com.melnolor.androist.reactionpicker.util

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** User-facing strings used by the reaction picker. */
@Parcelize
data class ReactionPickerStrings(
    val searchHint: String,
    val categoryRecentlyUsed: String,
    val categorySmileysAndPeople: String,
    val categoryAnimalsAndNature: String,
    val categoryFoodAndDrink: String,
    val categoryTravelAndPlaces: String,
    val categoryActivities: String,
    val categoryObjects: String,
    val categorySymbols: String,
    val categoryFlags: String,
) : Parcelable
