/*
 * Lists the state's keys as strings: the primary key value first, then the secondary value
 * prefixed "under-migration:" when one is set, then each extra key as "@namespace:value".
 */
package app.migration

class StateKeyList(private val state: MigrationState) : () -> Array<String> {
    override fun invoke(): Array<String> {
        val list = mutableListOf<String>()
        val primaryListName = state.primaryKey.value
        list.add(primaryListName)

        // Add secondary key if we are under migration.
        val secondaryKey = state.secondaryKey
        if (secondaryKey != null) {
            list.add("under-migration:${secondaryKey.value}")
        }

        for ((namespace, key) in state.extraKeys) {
            list.add("@$namespace:${key.value}")
        }

        return list.toTypedArray()
    }
}
