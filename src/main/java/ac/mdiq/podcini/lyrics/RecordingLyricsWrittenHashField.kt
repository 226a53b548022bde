/*
 * Typed property reference to the nullable writtenHash string of RecordingLyrics.
 */
package ac.mdiq.podcini.lyrics

import kotlin.reflect.KProperty1

internal val writtenHashProperty: KProperty1<RecordingLyrics, String?> = RecordingLyrics::writtenHash
