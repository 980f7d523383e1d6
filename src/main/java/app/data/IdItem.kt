package app.data

/**
 * A model that has an id (AppUtils.getIds collects them).
 */
interface IdItem {
    val id: Long
}
