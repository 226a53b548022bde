/*
 * Holds project contact constants and returns the localized upstream attribution text.
 */
package ac.mdiq.podcini.config.settings

import ac.mdiq.podcini.PodciniApp
import ac.mdiq.podcini.R

const val githubAddress = "https://code.example/example-user/example-repo"
const val developerEmail = "developer@mail.example"

fun getCopyrightNoticeText(): String {
    // Reads through the app-wide context, so callers need not pass one.
    return PodciniApp.appContext.getString(R.string.settings_upstream_attribution)
}
