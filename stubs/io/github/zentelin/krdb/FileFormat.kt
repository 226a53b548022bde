// Stand-in for the database library io.github.zentelin.krdb, which no registry serves. This file is
// the database file's format: one JSON object that names each model class and lists its stored
// objects, each a JSON object of its stored fields. A link to another object is that object's index
// in the list of its class; embedded objects, lists, sets and maps are written in place.
package io.github.zentelin.krdb

import io.github.zentelin.krdb.types.EmbeddedRealmObject
import io.github.zentelin.krdb.types.RealmDictionaryImpl
import io.github.zentelin.krdb.types.RealmListImpl
import io.github.zentelin.krdb.types.RealmObject
import io.github.zentelin.krdb.types.RealmSetImpl
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.IdentityHashMap

internal object FileFormat {
    /** The text of a database file holding the rows of each class. */
    fun encode(tables: Map<Class<*>, List<Any>>): String {
        val index = IdentityHashMap<Any, Int>()
        for (rows in tables.values) rows.forEachIndexed { i, obj -> index[obj] = i }
        return JsonObject(tables.entries.associate { (type, rows) -> type.name to JsonArray(rows.map { fields(it, index) }) }).toString()
    }

    private fun fields(obj: Any, index: Map<Any, Int>) = JsonObject(Reflect.fields(obj.javaClass).associate { it.name to value(it.get(obj), index) })

    private fun value(v: Any?, index: Map<Any, Int>): JsonElement = when (v) {
        null -> JsonNull
        is String -> JsonPrimitive(v)
        is Boolean -> JsonPrimitive(v)
        is Number -> JsonPrimitive(v)
        is Enum<*> -> JsonPrimitive(v.name)
        is EmbeddedRealmObject -> fields(v, index)
        is RealmObject -> index[v]?.let { JsonPrimitive(it) } ?: JsonNull
        is Map<*, *> -> JsonObject(v.entries.associate { it.key as String to value(it.value, index) })
        is Collection<*> -> JsonArray(v.map { value(it, index) })
        else -> throw IllegalArgumentException("A ${v.javaClass.name} can't be stored")
    }

    /** The rows of each class that [text] holds, [classNamed] giving the class of each name. */
    fun decode(text: String, classNamed: (String) -> Class<*>): Map<Class<*>, List<Any>> {
        val json = Json.parseToJsonElement(text).jsonObject.mapKeys { classNamed(it.key) }
        // Every object exists before any field is read, so links can point forwards.
        val rows = json.mapValues { (type, list) -> list.jsonArray.map { Reflect.newInstance(type) } }
        for ((type, list) in json) list.jsonArray.forEachIndexed { i, obj -> fill(rows.getValue(type)[i], obj.jsonObject, rows) }
        return rows
    }

    private fun fill(obj: Any, json: JsonObject, rows: Map<Class<*>, List<Any>>) {
        for (f in Reflect.fields(obj.javaClass)) json[f.name]?.let { f.set(obj, read(it, f.genericType, rows)) }
    }

    private fun read(json: JsonElement, type: Type, rows: Map<Class<*>, List<Any>>): Any? {
        if (json is JsonNull) return null
        val raw = ((type as? ParameterizedType)?.rawType ?: type) as Class<*>
        val element = (type as? ParameterizedType)?.actualTypeArguments?.last()?.let { if (it is WildcardType) it.upperBounds[0] else it }
        val text = (json as? JsonPrimitive)?.content
        return when {
            raw == String::class.java -> text
            raw == Boolean::class.javaPrimitiveType || raw == Boolean::class.javaObjectType -> json.jsonPrimitive.boolean
            raw == Int::class.javaPrimitiveType || raw == Int::class.javaObjectType -> text!!.toInt()
            raw == Long::class.javaPrimitiveType || raw == Long::class.javaObjectType -> text!!.toLong()
            raw == Float::class.javaPrimitiveType || raw == Float::class.javaObjectType -> text!!.toFloat()
            raw == Double::class.javaPrimitiveType || raw == Double::class.javaObjectType -> text!!.toDouble()
            raw == Short::class.javaPrimitiveType || raw == Short::class.javaObjectType -> text!!.toShort()
            raw == Byte::class.javaPrimitiveType || raw == Byte::class.javaObjectType -> text!!.toByte()
            raw.isEnum -> raw.enumConstants.first { (it as Enum<*>).name == text }
            EmbeddedRealmObject::class.java.isAssignableFrom(raw) -> Reflect.newInstance(raw).also { fill(it, json.jsonObject, rows) }
            RealmObject::class.java.isAssignableFrom(raw) -> rows[raw]?.getOrNull(json.jsonPrimitive.int)
            Map::class.java.isAssignableFrom(raw) -> RealmDictionaryImpl(json.jsonObject.mapValues { read(it.value, element!!, rows) })
            Set::class.java.isAssignableFrom(raw) -> RealmSetImpl(json.jsonArray.map { read(it, element!!, rows) })
            Collection::class.java.isAssignableFrom(raw) -> RealmListImpl(json.jsonArray.map { read(it, element!!, rows) })
            else -> throw IllegalArgumentException("A ${raw.name} can't be read")
        }
    }
}
