package ac.mdiq.podcini.utils

import ac.mdiq.podcini.PodciniApp
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** Logs [message] and shows it to the user as a short toast (posted to the main thread). */
fun Logt(tag: String, message: String) {
    AppDiagnostics.record("Info", tag, message)
    Handler(Looper.getMainLooper()).post { Toast.makeText(PodciniApp.appContext, message, Toast.LENGTH_SHORT).show() }
}
