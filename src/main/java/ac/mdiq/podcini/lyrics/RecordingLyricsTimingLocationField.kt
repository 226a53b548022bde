/*
 * Typed property reference to the nullable timingLocation string of RecordingLyrics.
 */
package ac.mdiq.podcini.lyrics

import kotlin.reflect.KProperty1

internal val timingLocationProperty: KProperty1<RecordingLyrics, String?> = RecordingLyrics::timingLocation
