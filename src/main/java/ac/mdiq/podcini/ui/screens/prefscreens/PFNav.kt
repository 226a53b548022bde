/*
 * Navigation keys for the preference screens, one singleton per screen, each extending PFNavKey
 * and marked @Serializable so kotlinx.serialization can encode it.
 */
package ac.mdiq.podcini.ui.screens.prefscreens

import kotlinx.serialization.Serializable

/**
 * Navigation keys for the preference screens and their subscreens
 */
object PFNav {
    /**
     * As a data object, each key is a single instance with a readable toString, so keys compare
     * equal only to themselves.
     */
    @Serializable
    data object Portal: PFNavKey()

    @Serializable
    data object Interface : PFNavKey()
    @Serializable
    data object Automation : PFNavKey()
    @Serializable
    data object Playback : PFNavKey()
    @Serializable
    data object Providers : PFNavKey()
    @Serializable
    data object Sync : PFNavKey()
    @Serializable
    data object ImportExport : PFNavKey()
    @Serializable
    data object NetworkStorage : PFNavKey()
    @Serializable
    data object Notification : PFNavKey()
    @Serializable
    data object About : PFNavKey()
    @Serializable
    data object Licenses : PFNavKey()
}
