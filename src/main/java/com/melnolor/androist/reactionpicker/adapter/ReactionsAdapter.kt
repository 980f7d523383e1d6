/*
 * Shows a flat list of AdapterItem rows, each a category header or a reaction as chosen by
 * adapterType. getItemViewType hands that type to onCreateViewHolder, which builds the matching
 * holder, and onBindViewHolder fills its TextView. onItemClickListener and categoryNames must be
 * set before the first holder is created.
 */
package com.melnolor.androist.reactionpicker.adapter

import android.text.SpannableStringBuilder
import android.view.ViewGroup
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.EmojiSpan
import androidx.recyclerview.widget.RecyclerView
import com.melnolor.androist.reactionpicker.util.EmojiSpanWrapper

class ReactionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var onItemClickListener: OnItemClickListener
    lateinit var categoryNames: Map<Int, String>

    var items = listOf<AdapterItem>()

    override fun getItemCount(): Int = items.size
    override fun getItemViewType(position: Int): Int = items[position].adapterType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ReactionViewHolder) {
            val item = items[position]
            // A reaction item without emoji makes requireNotNull throw IllegalArgumentException.
            holder.reactionView.text = requireNotNull(item.emoji).fixWithEmojiSpanCompat()
        } else if (holder is HeaderViewHolder) {
            // Header items need a categoryId that is a key of categoryNames; for example, id 7
            // against keys 1 and 2 makes getValue throw.
            val item = items[position]
            holder.categoryView.text =
                holder.categoryNames.getValue(requireNotNull(item.categoryId))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // 1: category header, 2: reaction.
            1 -> HeaderViewHolder(categoryNames, parent)
            2 -> ReactionViewHolder(parent, onItemClickListener)
            else -> throw IllegalArgumentException("Invalid viewType: $viewType")
        }

    data class AdapterItem(
        val adapterType: Int,
        val emoji: CharSequence? = null,
        val categoryId: Int? = null,
    )
}

/**
 * Once [EmojiCompat] is loaded, processes the text and wraps every [EmojiSpan] in an [EmojiSpanWrapper].
 */
private fun CharSequence.fixWithEmojiSpanCompat(): CharSequence {
    val compat = EmojiCompat.get()
    if (compat.loadState != EmojiCompat.LOAD_STATE_SUCCEEDED) {
        return this
    }
    val sequence = compat.process(this, 0, length)
    // process may return another Spannable type, and copying it into a builder gives the mutable
    // span calls used below.
    val builder = sequence as? SpannableStringBuilder ?: SpannableStringBuilder(sequence)
    builder.getSpans(0, builder.length, EmojiSpan::class.java).forEach {
        val wrapper = EmojiSpanWrapper(it)
        val spanStart = builder.getSpanStart(it)
        val spanEnd = builder.getSpanEnd(it)
        val spanFlags = builder.getSpanFlags(it)
        // Removing the span first and then reusing its old start, end and flags puts the wrapper
        // on exactly the same range.
        builder.removeSpan(it)
        builder.setSpan(wrapper, spanStart, spanEnd, spanFlags)
    }
    return builder
}
