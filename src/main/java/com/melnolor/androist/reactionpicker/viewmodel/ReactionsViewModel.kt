/*
 * Builds the reaction picker's grid list and a prefix-search index from ReactionManager, and
 * publishes both through the state LiveData. The constructor filters reactions through
 * hasEmojiGlyph, groups them by categoryId behind header items, and puts recent reactions first as
 * category 0. It then indexes every shown reaction under each of its tags and its annotation.
 * searchReactions reads that index and replaces the published state with matches or Empty.
 */
package com.melnolor.androist.reactionpicker.viewmodel

import com.melnolor.androist.reactionpicker.adapter.ReactionsAdapter.AdapterItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import comparator.RecentReactionComparator
import comparator.SearchEntryComparator
import com.melnolor.androist.reactionpicker.util.hasEmojiGlyph
import com.melnolor.androist.reactionpicker.util.hexCodesToString
import kotlinx.coroutines.Job
import com.melnolor.androist.reactionpicker.manager.ReactionPickerManager as ReactionManager
import com.melnolor.androist.reactionpicker.viewmodel.factory.ReactionsAdapterItemFactory as ReactionItemMapper
import com.melnolor.androist.reactionpicker.model.Reaction as ReactionItem

class ReactionsViewModel(val savedState: SavedStateHandle) : ViewModel() {
    /**
     * Constructing the ViewModel throws while ReactionManager.instance is null, so the manager
     * must be set up first.
     */
    val reactionManager = ReactionManager.instance
            ?: throw Exception("ReactionManager not initialized.")
    val itemMapper = ReactionItemMapper()

    var pendingLoad: Job? = null

    val loadedState: Loaded
    val mutableState: MutableLiveData<ViewState>
    val state: LiveData<ViewState>

    val searchEntries = mutableListOf<Pair<String, ReactionItem>>()

    sealed interface ViewState
    object Empty : ViewState
    data class Loaded(val items: List<AdapterItem>) : ViewState

    init {
        // Load and organize Reaction items

        // Recent reactions are reaction items (type 2) placed in category 0
        val recentItems = reactionManager.getRecentReactions()
                .sortedWith(RecentReactionComparator())
                .map { AdapterItem(2, it.reactionEmoji, 0) }

        // The LinkedHashMap keeps insertion order, so recent reactions (when any) come first and
        // the other categories follow in the order their first reaction appears in
        // reactionManager.reactions.
        val reactionsPerCategory = LinkedHashMap<Int, MutableList<AdapterItem>>().apply {
            if (recentItems.isNotEmpty()) this[0] = recentItems.toMutableList()
            reactionManager.reactions.filter { hasEmojiGlyph(it.hexCode.hexCodesToString()) }
                    .forEach {
                        getOrPut(it.categoryId) { mutableListOf() }
                                .add(itemMapper.createAdapterItem(it))
                    }
        }

        // Each category starts with a header item (type 1)
        val allItems = mutableListOf<AdapterItem>()
        for ((categoryId, items) in reactionsPerCategory) {
            // This mutates the category list in place, e.g. category 3 with two reactions becomes
            // [header 3, reaction, reaction] before being appended.
            items.add(0, AdapterItem(1, categoryId = categoryId))
            allItems += items
        }

        loadedState = Loaded(allItems)
        mutableState = MutableLiveData(loadedState)
        state = mutableState

        // This uses the same glyph filter as the grid, so search can only return reactions that
        // the grid can also show.
        for (reaction in reactionManager.reactions.filter { hasEmojiGlyph(it.hexCode.hexCodesToString()) }) {
            for (alias in reaction.tags)
                searchEntries += Pair(alias, reaction)
            // Each reaction adds tags.size + 1 entries, so one with two tags contributes three.
            searchEntries += Pair(reaction.annotation, reaction)
        }

        if (searchEntries.size > 1) {
            searchEntries.sortWith(SearchEntryComparator())
        }
    }

    /**
     * Shows the reactions with a name or tag that starts with [query] (each once, in the order of
     * searchEntries), or Empty when there is none. May run off the main thread.
     */
    fun searchReactions(query: CharSequence) {
        // distinct() keeps one copy of a reaction whose tag and annotation both match, at the
        // position of its first matching entry. An empty query matches every entry and so returns
        // every indexed reaction.
        val found = searchEntries.filter { it.first.startsWith(query, ignoreCase = true) }.map { it.second }.distinct()
        // Search results are plain reaction items with no category headers, unlike loadedState.
        mutableState.postValue(if (found.isEmpty()) Empty else Loaded(found.map { itemMapper.createAdapterItem(it) }))
    }
}
