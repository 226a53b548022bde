package ac.mdiq.podcini.shared

/**
 * Unlike FeedSearcher, none of these calls has a default, so every implementation must supply all
 * three.
 */
interface MediaSearcher {
    /**
     * Unique identifier for the searcher, e.g. "itunes".
     *
     * @return Searcher name or empty string if searcher doesn't support searching.
     */
    val name: String

    /**
     * Performs a search query and returns a list of search results.
     */
    suspend fun search(query: String, limit: Int): List<EpisodeIPC>

    suspend fun searchQuick(query: String): List<EpisodeIPC>

    suspend fun getMoreItems(): List<EpisodeIPC>
}
