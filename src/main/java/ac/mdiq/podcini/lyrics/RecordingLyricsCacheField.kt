/*
 * Typed property reference to the nullable cache string of RecordingLyrics.
 */
package ac.mdiq.podcini.lyrics

import kotlin.reflect.KProperty1

internal val cacheProperty: KProperty1<RecordingLyrics, String?> = RecordingLyrics::cache
