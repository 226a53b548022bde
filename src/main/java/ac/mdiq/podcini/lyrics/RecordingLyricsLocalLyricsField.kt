/*
 * Typed property reference to the nullable localLyrics string of RecordingLyrics.
 */
package ac.mdiq.podcini.lyrics

import kotlin.reflect.KProperty1

internal val localLyricsProperty: KProperty1<RecordingLyrics, String?> = RecordingLyrics::localLyrics
