/*
 * Serializable record pairing an id and a name with a library destination.
 */
package ac.mdiq.podcini.storage.model

import kotlinx.serialization.Serializable

@Serializable
data class LibraryPin(val id: String, val name: String, val destination: LibraryDestination)
