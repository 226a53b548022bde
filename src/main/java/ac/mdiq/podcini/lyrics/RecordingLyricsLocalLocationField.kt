/*
 * Typed property reference to the nullable localLocation string of RecordingLyrics.
 */
package ac.mdiq.podcini.lyrics

import kotlin.reflect.KProperty1

internal val localLocationProperty: KProperty1<RecordingLyrics, String?> = RecordingLyrics::localLocation
