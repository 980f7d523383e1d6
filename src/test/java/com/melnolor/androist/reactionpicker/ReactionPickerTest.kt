/*
 * Exercises ReactionPickerManager, ReactionsViewModel and ReactionsAdapter against real
 * SharedPreferences. The manager takes the reaction array and the preferences, stores recent
 * reactions and derives quick ones. The view model gets the manager from the static
 * ReactionPickerManager.instance, so tests set that field first and tearDown clears it. GlyphPaint
 * replaces Paint.hasGlyph so the ghost counts as undrawable, which the grid test uses to show such
 * reactions are left out.
 */
package com.melnolor.androist.reactionpicker

import android.app.Application
import android.content.Context
import android.graphics.Paint
import android.os.Looper
import android.widget.FrameLayout
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.melnolor.androist.reactionpicker.adapter.OnItemClickListener
import com.melnolor.androist.reactionpicker.adapter.ReactionViewHolder
import com.melnolor.androist.reactionpicker.adapter.ReactionsAdapter
import com.melnolor.androist.reactionpicker.adapter.ReactionsAdapter.AdapterItem
import com.melnolor.androist.reactionpicker.manager.ReactionPickerManager
import com.melnolor.androist.reactionpicker.model.Reaction
import com.melnolor.androist.reactionpicker.model.RecentReaction
import com.melnolor.androist.reactionpicker.viewmodel.ReactionsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPaint

/** The picker lists recent reactions first, then each category under its header, and searches names and tags. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ReactionPickerTest.GlyphPaint::class])
class ReactionPickerTest {

    /** The device draws every emoji but the ghost. */
    @Implements(Paint::class)
    class GlyphPaint : ShadowPaint() {
        /**
         * Returns false only for the ghost's string, so every other reaction counts as drawable.
         */
        @Implementation
        protected fun hasGlyph(string: String): Boolean = string != GHOST
    }

    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("reactions", Context.MODE_PRIVATE)
    /**
     * The second argument matches the categoryId the grid lists the reaction under: 1 for grin and
     * smiley, 2 for cat.
     */
    private val grin = Reaction("grinning face", 1, "1F600", "\uD83D\uDE00", listOf("smile"))
    private val cat = Reaction("cat", 2, "1F408", "\uD83D\uDC08", listOf("pet"))
    private val smiley = Reaction("smiley", 1, "1F603", "\uD83D\uDE03", listOf("happy"))
    /**
     * Shares the tag happy with smiley, yet never appears in the grid or the search results
     * because its glyph fails hasGlyph.
     */
    private val ghost = Reaction("ghost", 2, "1F47B", GHOST, listOf("happy"))

    @After
    fun tearDown() {
        // Clears the static so a manager set by one test cannot reach the next.
        ReactionPickerManager.instance = null
    }

    @Test
    fun recentReactionsRoundTripAndQuickOnesAreNewestFirst() {
        val manager = ReactionPickerManager(arrayOf(grin), prefs)
        // Seven entries with rising second values. The quick list is the last five in reverse, e7
        // down to e3.
        val recents = (1L..7L).map { RecentReaction("e$it", it) }
        manager.saveRecentReactions(recents)
        assertEquals(recents, manager.getRecentReactions())
        assertEquals(listOf("e7", "e6", "e5", "e4", "e3"), manager.getQuickReactions())
    }

    @Test
    fun gridGroupsByCategoryAndSearchMatchesNamesAndTags() {
        val manager = ReactionPickerManager(arrayOf(grin, cat, smiley, ghost), prefs)
        manager.saveRecentReactions(listOf(RecentReaction("a", 1), RecentReaction("b", 2)))
        ReactionPickerManager.instance = manager
        // state is read without idling the looper, so it must already be Loaded once the
        // constructor returns.
        val model = ReactionsViewModel(SavedStateHandle())

        val items = (model.state.value as ReactionsViewModel.Loaded).items
        // Rows with first value 1 carry only a category id; rows with 2 carry a glyph. Category 0
        // holds the recents b then a, the reverse of how they were saved. Category 1 holds grin
        // and smiley, category 2 holds cat, and the ghost is absent.
        assertEquals(
            listOf(
                AdapterItem(1, categoryId = 0), AdapterItem(2, "b", 0), AdapterItem(2, "a", 0),
                AdapterItem(1, categoryId = 1), AdapterItem(2, "\uD83D\uDE00", 1), AdapterItem(2, "\uD83D\uDE03", 1),
                AdapterItem(1, categoryId = 2), AdapterItem(2, "\uD83D\uDC08", 2)
            ),
            items
        )

        // Upper-case HAP still matches smiley's tag happy; the ghost shares that tag but stays
        // out.
        model.searchReactions("HAP")
        // The search result is only read after idling the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ReactionsViewModel.Loaded(listOf(AdapterItem(2, "\uD83D\uDE03", 1))), model.state.value)
        // gr matches only the name grinning face.
        model.searchReactions("gr")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ReactionsViewModel.Loaded(listOf(AdapterItem(2, "\uD83D\uDE00", 1))), model.state.value)
        // No match gives the Empty state, not Loaded with an empty list.
        model.searchReactions("zebra")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ReactionsViewModel.Empty, model.state.value)
    }

    @Test
    fun thePublishedReactionViewTypeMakesAReactionRow() {
        // The listener and an empty category-name map are set before any holder is created.
        val adapter = ReactionsAdapter().apply { onItemClickListener = OnItemClickListener {}; categoryNames = emptyMap() }
        val parent = FrameLayout(ApplicationProvider.getApplicationContext<Context>())
        // The public REACTION_VIEW_TYPE constant must produce a ReactionViewHolder.
        assertTrue(adapter.onCreateViewHolder(parent, ReactionViewHolder.REACTION_VIEW_TYPE) is ReactionViewHolder)
    }

    companion object {
        const val GHOST = "\uD83D\uDC7B"
    }
}
