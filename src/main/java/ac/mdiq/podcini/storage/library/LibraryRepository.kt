/*
 * Implementations answer each BrowseQuery in two ways, as a lazily paged flow of rows and as the
 * complete ordered id list, and they supply playlists and podcasts as flows that emit updated
 * lists.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.storage.model.Episode

import androidx.paging.PagingData

import kotlinx.coroutines.flow.Flow

/**
 * The browse surface: pageable episode rows, an ordered id list, single episodes,
 * and reactive playlist and podcast lists.
 */
interface LibraryRepository {
    fun rows(query: BrowseQuery): Flow<PagingData<EpisodeRow>>

    /** Ordered episode ids matching [query]. */
    suspend fun orderedIds(query: BrowseQuery): List<Long>

    suspend fun episode(id: Long): Episode?

    fun playlists(kind: String? = null): Flow<List<PlaylistRow>>

    /** Podcasts as browse rows. */
    fun podcasts(): Flow<List<PodcastRow>>
}
