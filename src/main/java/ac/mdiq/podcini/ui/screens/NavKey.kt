package ac.mdiq.podcini.ui.screens

import kotlinx.serialization.Serializable

/**
 * Navigation keys. Each destination is a subclass of the sealed [NavKey],
 * and the hierarchy is `@Serializable` through a sealed-class serializer.
 */
@Serializable sealed class NavKey
