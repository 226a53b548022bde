package ac.mdiq.podcini.storage.library

/** A query predicate together with its arguments. */
data class BrowseQuery(val predicate: String = "TRUEPREDICATE", val arguments: List<Any?> = emptyList())
