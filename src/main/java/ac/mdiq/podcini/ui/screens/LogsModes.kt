/*
 * Lists the log categories, each with a string resource for its label.
 */
package ac.mdiq.podcini.ui.screens

import ac.mdiq.podcini.R

enum class LogsModes(val label: Int) {
    Downloads(R.string.downloads_label), Shares(R.string.logs_shares), Deletions(R.string.logs_deletions)
}
