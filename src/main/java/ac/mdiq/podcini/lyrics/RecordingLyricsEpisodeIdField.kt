/*
 * Typed property reference to RecordingLyrics.episodeId, a non-null Long.
 */
package ac.mdiq.podcini.lyrics

import kotlin.reflect.KProperty1

internal val episodeIdProperty: KProperty1<RecordingLyrics, Long> = RecordingLyrics::episodeId
