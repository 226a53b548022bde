package ac.mdiq.podcini.storage.specs

/**
 * An episode filter: a set of properties such as "played" or "tags Genre/Jazz". Each of [values]
 * holds properties separated by commas, as [encode] writes them.
 */
class EpisodeFilter(values: Array<String>) {
    val propertySet: MutableSet<String> = values.flatMap { it.split(",") }.map { it.trim() }.filter { it.isNotEmpty() }.toMutableSet()

    fun encode(): String = propertySet.joinToString(",")
}
