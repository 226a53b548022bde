/*
 * Typed property reference to RecordingLyrics.searched, a non-null Long value.
 */
package ac.mdiq.podcini.lyrics

import kotlin.reflect.KProperty1

internal val searchedProperty: KProperty1<RecordingLyrics, Long> = RecordingLyrics::searched
