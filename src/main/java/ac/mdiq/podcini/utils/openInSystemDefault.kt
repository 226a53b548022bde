package ac.mdiq.podcini.utils

import ac.mdiq.podcini.PodciniApp
import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.core.net.toUri

/** Opens [url] in the app the system picks for it, usually the browser. */
fun openInSystemDefault(url: String) {
    try {
        PodciniApp.appContext.startActivity(Intent(Intent.ACTION_VIEW, url.toUri()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        Loge("openInSystemDefault", e, "No app opens $url")
    }
}
