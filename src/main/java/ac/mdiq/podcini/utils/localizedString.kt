package ac.mdiq.podcini.utils

import ac.mdiq.podcini.PodciniApp
import androidx.annotation.StringRes

/** The string [id] in the app's current language, formatted with [args] when there are any. */
fun localizedString(@StringRes id: Int, vararg args: String): String =
    if (args.isEmpty()) PodciniApp.appContext.getString(id) else PodciniApp.appContext.getString(id, *args)
