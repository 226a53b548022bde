/*
 * Typed property reference to the nullable query string of RecordingLyrics.
 */
package ac.mdiq.podcini.lyrics

import kotlin.reflect.KProperty1

internal val queryProperty: KProperty1<RecordingLyrics, String?> = RecordingLyrics::query
