/*
 * Typed property reference to the nullable timingId string of RecordingLyrics.
 */
package ac.mdiq.podcini.lyrics

import kotlin.reflect.KProperty1

internal val timingIdProperty: KProperty1<RecordingLyrics, String?> = RecordingLyrics::timingId
