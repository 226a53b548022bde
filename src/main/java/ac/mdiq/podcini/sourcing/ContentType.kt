/*
 * Three content kinds, each holding a string resource ID that supplies its display label.
 */
package ac.mdiq.podcini.sourcing

import ac.mdiq.podcini.R
import androidx.annotation.StringRes

enum class ContentType(@param:StringRes val labelRes: Int) {
    Feed(R.string.feed),
    Catalog(R.string.ui_catalog),
    Episodes(R.string.episodes_label)
}
