package ac.mdiq.podcini.ui.compose

/** A folder entry with its path, display name, parent, search text and item count. */
private data class JumpFolder(val path: String, val name: String, val parent: String, val searchText: String, val count: Int)
