// Stand-in for the database library io.github.zentelin.krdb, which no registry serves (data in memory and in its file),
// only the members the app calls. Model classes are plain Kotlin classes, read and copied here with
// Java reflection (kotlin-reflect is not on the class path).
package io.github.zentelin.krdb

import io.github.zentelin.krdb.types.BaseRealmObject
import io.github.zentelin.krdb.types.EmbeddedRealmObject
import io.github.zentelin.krdb.types.RealmDictionary
import io.github.zentelin.krdb.types.RealmDictionaryImpl
import io.github.zentelin.krdb.types.RealmList
import io.github.zentelin.krdb.types.RealmListImpl
import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.RealmSet
import io.github.zentelin.krdb.types.RealmSetImpl
import io.github.zentelin.krdb.types.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap

internal object Reflect {
    private val fieldCache = ConcurrentHashMap<Class<*>, List<Field>>()
    private val keyCache = ConcurrentHashMap<Class<*>, Optional<Field>>()
    private val linkCache = ConcurrentHashMap<Class<*>, List<Field>>()
    private val byName = ConcurrentHashMap<Class<*>, Map<String, Field>>()

    /** The stored fields: every instance field of the class and its superclasses but delegates and @Transient ones. */
    fun fields(type: Class<*>): List<Field> = fieldCache.getOrPut(type) {
        generateSequence(type) { it.superclass }.takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic && '$' !in it.name }
            .onEach { it.isAccessible = true }
            .toList()
    }

    fun primaryKey(type: Class<*>): Field? =
        keyCache.getOrPut(type) { Optional.ofNullable(fields(type).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }) }.orElse(null)

    /** Fields that hold a RealmObject or a list or set of them. */
    fun linkFields(type: Class<*>): List<Field> = linkCache.getOrPut(type) {
        fun isObject(t: java.lang.reflect.Type?) = t is Class<*> && RealmObject::class.java.isAssignableFrom(t)
        fields(type).filter { f ->
            isObject(f.type) || Collection::class.java.isAssignableFrom(f.type) &&
                isObject((f.genericType as? ParameterizedType)?.actualTypeArguments?.lastOrNull())
        }
    }

    private fun field(type: Class<*>, name: String): Field? = byName.getOrPut(type) { fields(type).associateBy { it.name } }[name]

    fun has(type: Class<*>, name: String): Boolean = field(type, name) != null

    /** The value of the stored field [name]. */
    fun read(obj: Any, name: String): Any? =
        (field(obj.javaClass, name) ?: throw IllegalArgumentException("'$name' is not a property of ${obj.javaClass.simpleName}")).get(obj)

    /** Follows a dotted path. A list or set met on the way yields the list of its elements' values. */
    fun resolve(obj: Any?, path: List<String>, from: Int = 0): Any? {
        if (from == path.size || obj == null) return obj
        return when (obj) {
            is Collection<*> -> obj.flatMap { e -> resolve(e, path, from).let { if (it is Collection<*>) it else listOf(it) } }
            else -> resolve(read(obj, path[from]), path, from + 1)
        }
    }

    fun newInstance(type: Class<*>): Any = try {
        type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    } catch (e: NoSuchMethodException) {
        throw IllegalStateException("${type.name} needs a no-argument constructor", e)
    }

    /** Copies every stored field of [from] onto [to]; collections and embedded objects are copied, linked objects go through [link]. */
    fun copyFields(from: Any, to: Any, link: (BaseRealmObject) -> Any?) {
        for (f in fields(from.javaClass)) f.set(to, copyValue(f.get(from), link))
    }

    private fun copyValue(value: Any?, link: (BaseRealmObject) -> Any?): Any? = when (value) {
        is EmbeddedRealmObject -> newInstance(value.javaClass).also { copyFields(value, it, link) }
        is BaseRealmObject -> link(value)
        is RealmList<*> -> RealmListImpl(value.map { copyValue(it, link) })
        is RealmSet<*> -> RealmSetImpl(value.map { copyValue(it, link) })
        is RealmDictionary<*> -> RealmDictionaryImpl(value.mapValues { copyValue(it.value, link) })
        else -> value
    }

    /** A detached copy of a stored object and of the objects it links to. */
    fun detach(obj: Any, copies: MutableMap<Any, Any>): Any {
        copies[obj]?.let { return it }
        val copy = newInstance(obj.javaClass)
        copies[obj] = copy
        copyFields(obj, copy) { linked -> detach(linked, copies) }
        return copy
    }

    /** The values a live query compares between versions: the given key paths, or every stored field. */
    fun snapshot(obj: Any, paths: List<List<String>>?): List<Any?> =
        paths?.map { snap(resolve(obj, it), 0) } ?: fields(obj.javaClass).map { snap(it.get(obj), 0) }

    private fun snap(value: Any?, depth: Int): Any? = when (value) {
        is EmbeddedRealmObject -> if (depth < 4) fields(value.javaClass).map { snap(it.get(value), depth + 1) } else Ref(value)
        is BaseRealmObject -> Ref(value)
        is Map<*, *> -> value.entries.map { it.key to snap(it.value, depth) }
        is Collection<*> -> value.map { snap(it, depth) }
        else -> value
    }

    /** Compares linked objects by identity, so a changed linked object is no change of its holder. */
    private class Ref(val obj: Any) {
        override fun equals(other: Any?) = other is Ref && other.obj === obj
        override fun hashCode() = System.identityHashCode(obj)
    }
}
