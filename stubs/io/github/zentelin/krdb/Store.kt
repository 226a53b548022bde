// Stand-in for the database library io.github.zentelin.krdb, which no registry serves: only the
// members the app calls. This file keeps the objects: one table per model class, with the stored
// instances themselves, indexed by identity and by primary key. Each write is saved to the database
// file (FileFormat), which the first open in a process, or the next open after close, reads.
package io.github.zentelin.krdb

import io.github.zentelin.krdb.types.EmbeddedRealmObject
import io.github.zentelin.krdb.types.RealmDictionary
import io.github.zentelin.krdb.types.RealmList
import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.RealmSet
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.WeakHashMap
import java.util.IdentityHashMap

internal fun identitySet(): MutableSet<Any> = Collections.newSetFromMap(IdentityHashMap())

internal class Table(val type: Class<*>) {
    val rows = ArrayList<Any>()
    val members = identitySet()
    val pk = Reflect.primaryKey(type)
    val byKey = HashMap<Any?, Any>()

    fun add(obj: Any) {
        rows += obj
        members += obj
        if (pk != null) byKey[pk.get(obj)] = obj
    }

    fun removeAll(dead: Set<Any>) {
        rows.removeAll { it in dead }
        members.removeAll(dead)
        if (pk != null) for (obj in dead) pk.get(obj).let { if (byKey[it] === obj) byKey.remove(it) }
    }

    // Rebuilt after each write, so a key changed on a stored object is found again.
    fun reindex() {
        members.clear(); members.addAll(rows)
        byKey.clear()
        if (pk != null) for (obj in rows) byKey[pk.get(obj)] = obj
    }
}

/** A list, set or map field's instance with its elements at the start of a write, to put back into it. */
@Suppress("UNCHECKED_CAST")
private class Contents(val target: Any) {
    val elements: Any = if (target is Map<*, *>) target.toMap() else (target as Collection<*>).toList()
    fun restore(): Any = target.also { t ->
        if (t is MutableMap<*, *>) (t as MutableMap<Any?, Any?>).run { clear(); putAll(elements as Map<*, *>) }
        else (t as MutableCollection<Any?>).run { clear(); addAll(elements as List<*>) }
    }
}

internal class Store(private val schema: Set<Class<*>>, private val file: File) {
    private val lock = Any()
    /** True from close() to the next open: writes are then kept in memory only, and the file may be replaced. */
    private var closed = true
    /** Bumped after every write; live queries re-evaluate when it changes. */
    val version = MutableStateFlow(0L)
    private val tables = LinkedHashMap<Class<*>, Table>()
    private val deleted = identitySet()

    fun <R> locked(block: () -> R): R = synchronized(lock, block)

    private fun table(type: Class<*>): Table {
        checkSchema(type)
        return tables.getOrPut(type) { Table(type) }
    }

    private fun checkSchema(type: Class<*>) =
        require(schema.isEmpty() || type in schema) { "${type.name} is not in the realm's schema" }

    /** The stored objects of [type], in the order they were stored. */
    fun rows(type: Class<*>): List<Any> = locked {
        checkSchema(type)
        tables[type]?.rows.orEmpty()
    }

    /**
     * The copies that live queries hand out, each the object as of one version, as the
     * library's frozen objects are: they count as stored, and findLatest gives the stored object.
     */
    private val frozen: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    fun freeze(obj: Any): Any = locked { Reflect.detach(obj, IdentityHashMap()).also { frozen += it } }

    fun isManaged(obj: Any): Boolean = locked { tables[obj.javaClass]?.members?.contains(obj) == true || obj in frozen }

    fun findLatest(obj: Any): Any? = locked {
        val t = tables[obj.javaClass] ?: return@locked null
        if (obj in t.members) obj else t.pk?.let { t.byKey[it.get(obj)] }
    }

    /** Stores [obj] unless it is stored, then does the same for every object it links to. */
    fun manage(obj: Any, policy: UpdatePolicy, top: Boolean, seen: MutableMap<Any, Any>): Any = locked {
        seen[obj]?.let { return@locked it }
        val t = table(obj.javaClass)
        val existing = if (obj in t.members) obj else t.pk?.let { t.byKey[it.get(obj)] }
        val target = when {
            existing == null -> obj.also { t.add(it) }
            existing === obj -> obj
            policy == UpdatePolicy.ALL -> existing.also { Reflect.copyFields(obj, it) { linked -> linked } }
            top -> throw IllegalArgumentException(
                "A ${obj.javaClass.simpleName} with primary key '${t.pk?.get(obj)}' is already stored")
            else -> existing // a linked object whose key is taken links to the stored one
        }
        seen[obj] = target
        relink(target, policy, seen)
        target
    }

    fun delete(objects: List<Any>) = locked {
        for ((type, list) in objects.groupBy { it.javaClass }) {
            val t = tables[type] ?: continue
            val dead = identitySet().apply { addAll(list.filter { it in t.members }) }
            t.removeAll(dead)
            deleted.addAll(dead)
        }
    }

    /** Runs [block] as one write and commits it; when either throws, stored objects and tables are put back as they were. */
    fun <R> transaction(block: () -> R): R = locked {
        val rows = tables.mapValues { it.value.rows.toList() }
        val saved = IdentityHashMap<Any, List<Any?>>()
        rows.values.forEach { list -> list.forEach { record(it, saved) } }
        try {
            block().also { commit(); save() }
        } catch (e: Throwable) {
            for ((obj, values) in saved) Reflect.fields(obj.javaClass).forEachIndexed { i, f -> f.set(obj, values[i].let { if (it is Contents) it.restore() else it }) }
            tables.keys.retainAll(rows.keys)
            for ((type, list) in rows) tables.getValue(type).run { this.rows.clear(); this.rows.addAll(list); reindex() }
            deleted.clear()
            throw e
        }
    }

    /** Writes every table to the file, through a file beside it, so a copy of the file never holds half a write. */
    private fun save() {
        if (closed) return
        file.absoluteFile.parentFile.mkdirs()
        val next = File(file.path + ".tmp")
        next.writeText(FileFormat.encode(tables.mapValues { it.value.rows }))
        if (!next.renameTo(file)) throw IOException("Can't replace ${file.path}")
    }

    /** Replaces the data with what the file holds (nothing when there is no file); live queries then see it. */
    private fun load() = locked {
        tables.clear()
        if (file.exists()) for ((type, rows) in FileFormat.decode(file.readText(), ::classNamed)) table(type).run { rows.forEach(::add) }
        closed = false
        version.update { it + 1 }
    }

    private fun classNamed(name: String): Class<*> = schema.firstOrNull { it.name == name } ?: Class.forName(name, true, javaClass.classLoader)

    fun close() = locked { closed = true }

    /** Records [obj]'s field values, and those of the embedded objects it holds; list, set and map fields by content. */
    private fun record(obj: Any, into: MutableMap<Any, List<Any?>>) {
        if (into.containsKey(obj)) return
        into[obj] = Reflect.fields(obj.javaClass).map { f ->
            val v = f.get(obj)
            (if (v is Collection<*>) v else listOf(v)).forEach { if (it is EmbeddedRealmObject) record(it, into) }
            if (v is RealmList<*> || v is RealmSet<*> || v is RealmDictionary<*>) Contents(v) else v
        }
    }

    /** Ends a write: links to deleted objects go, unstored objects put into links get stored, keys are reindexed. */
    private fun commit() {
        val seen = IdentityHashMap<Any, Any>()
        for (t in tables.values.toList()) {
            if (Reflect.linkFields(t.type).isEmpty()) continue
            for (obj in t.rows.toList()) if (obj !in seen) manage(obj, UpdatePolicy.ERROR, false, seen)
        }
        deleted.clear()
        tables.values.forEach { it.reindex() }
    }

    @Suppress("UNCHECKED_CAST")
    private fun relink(obj: Any, policy: UpdatePolicy, seen: MutableMap<Any, Any>) {
        fun link(value: Any?): Any? = if (value is RealmObject) manage(value, policy, false, seen) else value
        for (f in Reflect.linkFields(obj.javaClass)) {
            when (val v = f.get(obj)) {
                is RealmObject -> f.set(obj, if (v in deleted) null else link(v))
                is MutableList<*> -> {
                    val list = v as MutableList<Any?>
                    if (deleted.isNotEmpty()) list.removeAll { it != null && it in deleted }
                    for (i in list.indices) { val e = list[i]; val l = link(e); if (l !== e) list[i] = l }
                }
                is MutableSet<*> -> {
                    val set = v as MutableSet<Any?>
                    val linked = set.filter { it == null || it !in deleted }.map { link(it) }
                    if (linked.size != set.size || linked.zip(set).any { (a, b) -> a !== b }) { set.clear(); set.addAll(linked) }
                }
            }
        }
    }

    companion object {
        private val stores = HashMap<String, Store>()

        /** The data at [config]'s path: read from its file when first opened in this process or opened again after close. */
        fun open(config: RealmConfiguration): Store = synchronized(stores) {
            stores.getOrPut(config.path) { Store(config.schema.map { it.java }.toSet(), File(config.path)) }
                .also { if (it.closed) it.load() }
        }

        fun isManagedAnywhere(obj: Any): Boolean = synchronized(stores) { stores.values.toList() }.any { it.isManaged(obj) }
    }
}
