/*
 * Typed property reference to the nullable manualKey string of RecordingLyrics.
 */
package ac.mdiq.podcini.lyrics

import kotlin.reflect.KProperty1

internal val manualKeyProperty: KProperty1<RecordingLyrics, String?> = RecordingLyrics::manualKey
