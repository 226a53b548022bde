// Stand-in for the database library io.github.zentelin.krdb, which no registry serves (data in memory and in its file),
// only the members the app calls. These markers tag the app's model classes.
package io.github.zentelin.krdb.types

/** Any object the database can hold. */
interface BaseRealmObject

/** An object of a class the app declares in its schema. */
interface TypedRealmObject : BaseRealmObject

/** A top-level object, stored in its own table and found by queries. */
interface RealmObject : TypedRealmObject

/** An object that lives only inside the parent that holds it; it is never queried on its own. */
interface EmbeddedRealmObject : TypedRealmObject
