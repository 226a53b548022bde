/*
 * Stand-in for the lyrics model of com.mocharealm.accompanist:lyrics-core, which no registry
 * serves: only the members the app's lyrics code uses. A timeline is a list of lines, each with a
 * start and an end in milliseconds.
 */
package com.mocharealm.accompanist.lyrics.core.model

/** One line of a lyrics timeline. */
interface ISyncedLine {
    val start: Int
    val end: Int
}

/** A parsed lyrics timeline. */
data class SyncedLyrics(val lines: List<ISyncedLine>)
