package ac.mdiq.podcini.shared

/**
 * Searchers that don't override the lookup pair never ask for a lookup and pass any URL through
 * unchanged.
 */
interface FeedSearcher {
    /**
     * Unique identifier for the searcher, e.g. "itunes".
     *
     * @return Searcher name or empty string if searcher doesn't support searching.
     */
    val name: String

    /**
     * Performs a search query and returns a list of search results.
     */
    suspend fun search(query: String): List<FeedSearchResult>

    /**
     * Checks if the url apparently isn't a feed url, searcher should be able to lookup the url for the actual feed url.
     */
    fun urlNeedsLookup(url: String): Boolean { return false }

    /**
     * Tries to lookup the feed url from the url apparently isn't a feed url.
     */
    suspend fun lookupUrl(url: String): String { return url }
}
