/*
 * The app's database and the small helpers every part writes through: upsert for one object,
 * the one AppPrefs and AppAttribs rows as state flows, and a shared IO scope.
 */
package ac.mdiq.podcini.storage.database

import ac.mdiq.podcini.storage.model.AppAttribs
import ac.mdiq.podcini.storage.model.AppPrefs
import ac.mdiq.podcini.storage.model.Episode

import io.github.zentelin.krdb.MutableRealm
import io.github.zentelin.krdb.Realm
import io.github.zentelin.krdb.RealmConfiguration
import io.github.zentelin.krdb.UpdatePolicy
import io.github.zentelin.krdb.ext.isManaged
import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.RealmObject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import kotlin.reflect.KClass

/** The app's database, opened by AppConfig.initialize(). */
lateinit var realm: Realm
    private set

/** The one AppPrefs row, live; null until the database is open. */
var appPrefsFlow: StateFlow<AppPrefs>? = null
    private set

/** The one AppAttribs row, live; null until the database is open. */
var appAttribsFlow: StateFlow<AppAttribs>? = null
    private set

private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

fun runOnIOScope(block: suspend CoroutineScope.() -> Unit): Job = ioScope.launch(block = block)

/** Opens the database at [path] with the model classes, and creates the single rows on first start. */
fun openDatabase(path: String, schema: Set<KClass<out BaseRealmObject>>) {
    realm = Realm.open(RealmConfiguration(schema, path))
    appPrefsFlow = singleRowFlow(AppPrefs::class) { AppPrefs() }.also { flow -> runOnIOScope { flow.collect { playerPrefs = it } } }
    appAttribsFlow = singleRowFlow(AppAttribs::class) { AppAttribs() }
}

private fun <T : RealmObject> singleRowFlow(clazz: KClass<T>, create: () -> T): StateFlow<T> {
    val row = realm.writeBlocking { query(clazz).first().find() ?: copyToRealm(create()) }
    return realm.query(clazz).first().asFlow().mapNotNull { it.obj }.stateIn(ioScope, SharingStarted.Eagerly, row)
}

/** Applies [block] to the stored copy of [entity] (or to [entity], then stores it) in one write; returns the stored object. */
suspend fun <T : RealmObject> upsert(entity: T, block: (T) -> Unit): T = realm.write { upsertIn(entity, block) }

/** upsert, blocking the calling thread. */
fun <T : RealmObject> upsertBlk(entity: T, block: (T) -> Unit): T = realm.writeBlocking { upsertIn(entity, block) }

private fun <T : RealmObject> MutableRealm.upsertIn(entity: T, block: (T) -> Unit): T {
    val live = if (entity.isManaged()) findLatest(entity) else null
    if (live != null) {
        block(live)
        return live
    }
    block(entity)
    return copyToRealm(entity, UpdatePolicy.ALL)
}

/** A detached copy of a stored object, safe to change outside a write. */
fun <T : RealmObject> T.unmanaged(): T = if (isManaged()) realm.copyFromRealm(this) else this

fun episodeById(id: Long): Episode? = realm.query(Episode::class, "id == $0", id).first().find()
