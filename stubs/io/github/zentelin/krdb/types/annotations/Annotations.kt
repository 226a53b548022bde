// Stand-in for the database library io.github.zentelin.krdb, which no registry serves: in-memory,
// only the members the app calls. The annotations sit on the backing field so reflection finds them.
package io.github.zentelin.krdb.types.annotations

/** Marks the field that identifies an object; copyToRealm and findLatest match on it. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class PrimaryKey

/** Marks a field the real database indexes; the stand-in scans, so this only documents intent. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class Index
