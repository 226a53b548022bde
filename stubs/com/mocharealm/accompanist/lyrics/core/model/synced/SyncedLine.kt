/*
 * Stand-in (accompanist lyrics-core, see model/SyncedLyrics.kt): a line timed as a whole.
 */
package com.mocharealm.accompanist.lyrics.core.model.synced

import com.mocharealm.accompanist.lyrics.core.model.ISyncedLine

data class SyncedLine(val content: String, val translation: String?, override val start: Int, override val end: Int) : ISyncedLine
