package itemdecoration

/** A drawable under the rows its predicate picks (the post screen's unread label). */
typealias PredicateDecoration = com.zallano.ui.widgets.util.FixedDividerItemDecoration
