package com.zallano.db.loader.factory

class NonEmptyGroupWriter(
    private val groups: MutableList<MessageAdapterItemFactory.GroupHolder>
) : (MessageAdapterItemFactory.GroupHolder) -> Unit {
    // Only groups spanning more than a single timestamp are kept.
    override fun invoke(group: MessageAdapterItemFactory.GroupHolder) {
        // A group made from a single Data has first equal to last, so it is dropped here.
        if (group.range.last != group.range.first) groups.add(group)
    }
}
