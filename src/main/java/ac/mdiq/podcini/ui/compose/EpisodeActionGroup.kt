/*
 * Lists episode action groups in declaration order, each tied to the string resource shown as its
 * label.
 */
package ac.mdiq.podcini.ui.compose

import ac.mdiq.podcini.R
import androidx.annotation.StringRes

/** Groups of episode actions, each with a label string resource. */
enum class EpisodeActionGroup(@param:StringRes val label: Int) {
    Listen(R.string.archive_listen),
    Library(R.string.library),
    Files(R.string.episode_files_history),
}
