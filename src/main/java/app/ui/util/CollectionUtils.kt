/*
 * Emptiness checks that accept null. isNotEmpty and hasItems perform the same test.
 */
package app.ui.util

object CollectionUtils {

    fun isNullOrEmpty(collection: Collection<*>?): Boolean =
        collection == null || collection.isEmpty()

    fun isNotEmpty(collection: Collection<*>?): Boolean =
        !isNullOrEmpty(collection)

    fun hasItems(collection: Collection<*>?): Boolean =
        isNotEmpty(collection)
}
