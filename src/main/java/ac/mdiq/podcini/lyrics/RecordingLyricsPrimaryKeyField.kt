/*
 * Points at episodeId as well, exposed under a primary-key name.
 */
package ac.mdiq.podcini.lyrics

import kotlin.reflect.KProperty1

internal val primaryKeyEpisodeIdProperty: KProperty1<RecordingLyrics, Long> = RecordingLyrics::episodeId
