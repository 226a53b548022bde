package ac.mdiq.podcini.storage.specs

/**
 * An episode filter: a set of properties such as "played" or "tags Genre/Jazz". Each of [values]
 * holds properties separated by commas, as [encode] writes them.
 */
class EpisodeFilter(values: Array<String>) {
    val propertySet: MutableSet<String> = values.flatMap { it.split(",") }.map { it.trim() }.filter { it.isNotEmpty() }.toMutableSet()

    fun encode(): String = propertySet.joinToString(",")

    /** A group of properties that one row of filter chips offers, in the order the chips show them. */
    enum class EpisodesFilterGroup(vararg val properties: EpisodeState) {
        PLAY_STATE(EpisodeState.UNPLAYED, EpisodeState.PLAYED, EpisodeState.AGAIN, EpisodeState.FOREVER)
    }
}
