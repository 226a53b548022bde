/*
 * Applies the session's selected import entries one at a time, skipping paths already completed
 * and episodes that no longer exist. After each edit, the path is marked completed, the session is
 * saved and progress is reported, so a rerun resumes where it stopped.
 */
package ac.mdiq.podcini.storage.tags

import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.Episode

internal suspend fun applyRetroTagImport(
    session: RetroImportSession,
    progress: (RetroImportSession) -> Unit
): RetroImportSession {
    var applied = session
    RetroTagImport.save(applied)
    val document = RetroTagImport.document(applied)
    applied.selected.forEach { (path, episodeId) ->
        if (path in applied.completed) return@forEach
        if (realm.query(Episode::class, "id == $0", episodeId).first().find() == null) return@forEach
        MediaTagRepository.edit(listOf(episodeId), document.songs.getValue(path).paths(applied.nested, applied.split))
        applied = applied.copy(completed = applied.completed + path)
        RetroTagImport.save(applied)
        progress(applied)
    }
    return applied
}
