package ac.mdiq.podcini.storage.utils

import ac.mdiq.podcini.PodciniApp

import android.net.Uri

import java.util.Collections

/** The document trees the app holds a persisted grant on: those of earlier runs and the ones taken since. */
val persistedTrees: MutableSet<Uri> by lazy {
    Collections.synchronizedSet(PodciniApp.appContext.contentResolver.persistedUriPermissions.mapTo(LinkedHashSet()) { it.uri })
}
