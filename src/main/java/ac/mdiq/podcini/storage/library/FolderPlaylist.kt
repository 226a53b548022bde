/*
 * The playlist of a library folder, or of a directory in it: its members are the media under that
 * directory, in name order, directories first walked in turn.
 */
package ac.mdiq.podcini.storage.library

import ac.mdiq.podcini.shared.getEntityId
import ac.mdiq.podcini.storage.database.realm
import ac.mdiq.podcini.storage.model.LibraryFolder
import ac.mdiq.podcini.storage.model.LibraryLocation
import ac.mdiq.podcini.storage.model.PlayQueue
import ac.mdiq.podcini.storage.model.QueueEntry

/**
 * The playlist of the directory [documentId] of the folder [rootId] (the folder itself when both
 * are the folder id). Created on first use with the directory's media.
 */
suspend fun folderPlaylist(rootId: String, documentId: String): PlayQueue {
    realm.query(PlayQueue::class, "folderRootId == $0 AND folderDocumentId == $1", rootId, documentId).first().find()?.let { return it }
    val locations = realm.query(LibraryLocation::class, "folderId == $0", rootId).find()
    val name = if (documentId == rootId) realm.query(LibraryFolder::class, "id == $0", rootId).first().find()?.name
        else locations.firstOrNull { it.directory && it.documentId == documentId }?.name
    val members = folderMembers(locations, documentId)
    return realm.write {
        val playlist = copyToRealm(PlayQueue().apply {
            id = getEntityId()
            this.name = name.orEmpty()
            folderRootId = rootId
            folderDocumentId = documentId
            updated = System.currentTimeMillis()
        })
        members.forEachIndexed { index, episodeId ->
            copyToRealm(QueueEntry().apply {
                id = getEntityId()
                queueId = playlist.id
                this.episodeId = episodeId
                position = index.toLong()
            })
        }
        playlist
    }
}

/**
 * The episodes of the available media under the directory [documentId] among a folder's
 * [locations] (the folder id stands for its top), each directory's entries in name order.
 */
internal fun folderMembers(locations: List<LibraryLocation>, documentId: String): List<Long> {
    val children = locations.groupBy { it.parentId }
    val members = mutableListOf<Long>()
    val seen = mutableSetOf<String>()
    fun walk(parent: String) {
        if (!seen.add(parent)) return
        for (entry in children[parent].orEmpty().sortedBy { it.name.lowercase() }) {
            if (entry.directory) walk(entry.documentId)
            else if (entry.available && entry.episodeId != 0L) members += entry.episodeId
        }
    }
    walk(documentId)
    return members
}
