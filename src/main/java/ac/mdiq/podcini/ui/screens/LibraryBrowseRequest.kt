package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.storage.model.LibraryDestination
import androidx.compose.runtime.mutableIntStateOf

/**
 * A pending browse request for the library screen. The revision counter is observable state, so
 * bumping it signals a new request even when the destination is unchanged.
 */
object LibraryBrowseRequest {
    private val _revision = mutableIntStateOf(0)
    /**
     * Not observable; assign it before bumping revision, so readers reacting to the new revision
     * see this destination.
     */
    var destination = LibraryDestination()
    var revision: Int
        get() = _revision.intValue
        set(value) { _revision.intValue = value }
}
